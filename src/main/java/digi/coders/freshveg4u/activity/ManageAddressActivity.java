/*
 * Shows the signed-in user's saved addresses and reloads them on request. onCreate fetches them
 * with the stored user id. Each call to showAddress replaces the contents of arrayList from the
 * response and installs a fresh ShowAddressAdapter. Passing the activity as the Referesh listener
 * lets the adapter trigger refresh, which repeats the same fetch. Adding an address leaves this
 * screen for AddressActivity instead of reloading in place.
 */
package digi.coders.freshveg4u.activity;

import android.content.Intent;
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
import digi.coders.freshveg4u.adapter.ShowAddressAdapter;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.Referesh;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.model.ShowAddressModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's saved addresses. ShowAddressAdapter calls refresh() after a delete.
 */
public class ManageAddressActivity extends AppCompatActivity implements Referesh {

    /**
     * Every adapter this screen creates shares this list; showAddress empties and refills it in
     * place.
     */
    ArrayList<ShowAddressModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("My Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
                startActivity(intent);
                // A saved address opens a new, reloaded list, so this one goes.
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Needs a signed-in user, because the id comes from the user stored in SharedPrefManager.
        showAddress(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId());
    }

    public void showAddress(String userid) {
        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // Sends the user id with the fixed string "2". As in the other loaders, the reply arrives
        // later on the callback.
        Call<JsonObject> call = service.manageAddress(userid, "2");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    // Emptied here, with the new adapter: the shown rows keep their items while the list reloads.
                    arrayList.clear();
                    // Any res other than success leaves the list empty, and the adapter below
                    // shows no rows.
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // One missing key among the six throws into the catch, so no new
                            // adapter is installed for that response.
                            arrayList.add(new ShowAddressModel(object.getString("AddressId"), object.getString("UserName"),
                                    object.getString("UserMobile"), object.getString("UserAddress"),
                                    object.getString("UserCityName"), object.getString("UserPinCode")));
                        }
                    }
                    // The adapter's dialogs need this activity, not the application context.
                    recyclerView.setAdapter(new ShowAddressAdapter(ManageAddressActivity.this, arrayList, ManageAddressActivity.this));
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
        showAddress(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId());
    }
}
