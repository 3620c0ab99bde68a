/*
 * Lists the products of one subcategory for the chosen shop and category, with a search box, and
 * reloads after cart changes. onCreate reads the subcategory id, wires the search watcher and
 * calls getProduct. getProduct builds the request from ShowShopActivity.shopModel,
 * CategoryActivity.CatModel and subId, then replaces the list and the adapter from the reply. Both
 * statics must be set before this screen opens. refresh just repeats getProduct, so every reload
 * reads the login state and the current search text again.
 */
package digi.coders.freshveg4u.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.BestDealAdapter;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.Referesh;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.model.ProductModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Products of one subcategory (extra "id") in the chosen shop and category. BestDealAdapter calls
 * refresh() after each cart change, and the list reloads with the new quantities.
 */
public class ShopProductActivity extends AppCompatActivity implements Referesh {

    ArrayList<ProductModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    EditText Search;
    BestDealAdapter bestDealAdapter;
    /**
     * Kept in a field because every reload, including those started by refresh, sends it again.
     */
    String subId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product);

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

        // The intent must carry extras with id; if getExtras() is null this line throws during
        // onCreate.
        subId = getIntent().getExtras().getString("id");
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        Search = findViewById(R.id.search);
        Search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field, so after a reload it filters the newest adapter.
                if (bestDealAdapter != null) {
                    bestDealAdapter.filter(s.toString());
                }
            }
        });
        getProduct();
    }

    public void getProduct() {
        // Guests send an empty UserId, as TabFragment does.
        String userid = "";
        // Checked on every call, so a login that happens while this screen is open takes effect at
        // the next reload.
        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            userid = SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId();
        }
        GetDataServices api = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // The arguments go in this order: category id, subcategory id, shop id, user id.
        Call<JsonObject> call = api.product(CategoryActivity.CatModel.getId(), subId, ShowShopActivity.shopModel.getId(), userid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                    // Emptied here, with the new adapter: the shown rows keep their items while the list reloads.
                    arrayList.clear();
                    if (object.getString("res").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = object.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // If ProductModel.fromProductRow throws on a row, the catch below runs
                            // and no new adapter is set.
                            arrayList.add(ProductModel.fromProductRow(jsonArray.getJSONObject(i)));
                        }
                    }
                    // The dialogs of the adapter need this activity, not the application context.
                    bestDealAdapter = new BestDealAdapter(ShopProductActivity.this, arrayList, ShopProductActivity.this);
                    recyclerView.setAdapter(bestDealAdapter);
                    // A reload keeps the search that the box still shows.
                    bestDealAdapter.filter(Search.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }

    @Override
    public void refresh() {
        // Each call starts a new request, and whichever response arrives last sets the list.
        getProduct();
    }
}
