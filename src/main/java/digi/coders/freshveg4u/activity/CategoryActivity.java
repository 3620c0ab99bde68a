/*
 * Loads and shows the category list of the shop picked on the previous screen. onCreate titles the
 * toolbar from ShowShopActivity.shopModel and passes its id to showCategory. The Retrofit callback
 * in showCategory parses the answer into arrayList and attaches a ShopCategoryAdapter.
 * ShowShopActivity.shopModel must be set before this screen opens, because both onCreate steps
 * read it. CatModel is the static that carries the chosen category on to ShopProductActivity.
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
import digi.coders.freshveg4u.adapter.ShopCategoryAdapter;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.model.CategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The categories of ShowShopActivity.shopModel. ShopCategoryAdapter stores the tapped one in
 * CatModel and opens its subcategories.
 */
public class CategoryActivity extends AppCompatActivity {

    /**
     * ShopProductActivity.getProduct reads this for the category id, so a category must be chosen
     * before that screen opens.
     */
    public static CategoryModel CatModel;
    ArrayList<CategoryModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(ShowShopActivity.shopModel.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        showCategory(ShowShopActivity.shopModel.getId());
    }

    /**
     * Asks the server for the shop's categories, with the fixed string "1" as the second argument.
     * Retrofit delivers the answer on the main thread after onCreate has returned, so the callback
     * can touch the views directly.
     */
    public void showCategory(String shopid) {
        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonObject> call = service.Shopcategory(shopid, "1");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The Gson tree is written back to text and parsed again with org.json. A null
                    // body becomes the text null, which JSONObject rejects, so that case ends in
                    // the toast below.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    // The match ignores case. Any other res value skips the loop, and the adapter
                    // below is still set, over an empty list.
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // A row that lacks any of the three keys throws, and the catch then
                            // shows the exception before any adapter is set.
                            arrayList.add(new CategoryModel(object.getString("CategoryId"),
                                    object.getString("CategoryName"), object.getString("CategoryImage")));
                        }
                    }
                    recyclerView.setAdapter(new ShopCategoryAdapter(getApplicationContext(), arrayList));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }
}
