/*
 * First step of browsing: fetches all shops and lists them. onCreate calls showShop once. Its
 * callback parses ShopId, ShopName, ShopImage and UserImage from each row into arrayList and
 * attaches a ShopShopAdapter. CategoryActivity and ShopProductActivity later read the static
 * shopModel for the shop's name and id, so those screens depend on a shop having been chosen here.
 */
package digi.coders.freshveg4u.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.ShopShopAdapter;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.model.ShopModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the shops. ShopShopAdapter stores the tapped one in shopModel and opens its categories.
 */
public class ShowShopActivity extends AppCompatActivity {

    /**
     * Holds the last tapped shop until another is chosen; opening this screen again does not reset
     * it.
     */
    public static ShopModel shopModel;
    ArrayList<ShopModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Shops");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Called once per creation, so arrayList starts empty and needs no clearing.
        showShop();
    }

    public void showShop() {
        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonObject> call = service.showShop();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    // Any other res value still reaches setAdapter, with an empty list.
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            arrayList.add(new ShopModel(object.getString("ShopId"), object.getString("ShopName"),
                                    object.getString("ShopImage"), object.getString("UserImage")));
                        }
                    }
                    recyclerView.setAdapter(new ShopShopAdapter(getApplicationContext(), arrayList));
                } catch (Exception e) {
                    // A missing key or a null body shows the exception text and leaves the list
                    // without an adapter.
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }
}
