/*
 * Fetches the list of delivery areas, shows it through a SearchAdapter and narrows it as the user
 * types. onCreate wires the search box before showLocation starts the request. The box can filter
 * only once the response has created searchAdapter. Two statics hand state to the adapter:
 * locationModel receives the chosen area, and location_activity lets the adapter close this
 * screen.
 */
package digi.coders.freshveg4u.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.SearchAdapter;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.model.LocationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks the delivery area. SearchAdapter stores the tapped area, opens HomeActivity and finishes
 * this screen through location_activity.
 */
public class LocationActivity extends AppCompatActivity {

    public static LocationModel locationModel;
    /**
     * Set at the start of onCreate, so it is in place before any row exists to tap.
     */
    public static Activity location_activity;
    ArrayList<LocationModel> arrayList = new ArrayList<>();
    RecyclerView recyclerView;
    EditText Search;
    SearchAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        location_activity = LocationActivity.this;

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
                // The null check covers edits made before the response arrives. The filter runs
                // again only on the next edit.
                if (searchAdapter != null) {
                    searchAdapter.filter(s.toString());
                }
            }
        });
        showLocation();
    }

    public void showLocation() {
        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // Takes no arguments, so every user requests the same full area list.
        Call<JsonObject> call = service.Location();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            arrayList.add(new LocationModel(object.getString("AreaId"), object.getString("AreaName")));
                        }
                    }
                    // Built even when res is not success, so the screen then shows an empty list
                    // and the search box filters that.
                    searchAdapter = new SearchAdapter(getApplicationContext(), arrayList);
                    recyclerView.setAdapter(searchAdapter);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }
}
