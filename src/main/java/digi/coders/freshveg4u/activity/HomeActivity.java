/*
 * Home screen: it hosts HomeFragment in R.id.container, sends the navigation buttons to the other
 * screens and can show the user's orders in a ListView. onCreate wires one shared click listener,
 * and onClick picks the target screen by view id. showMyOrder fetches the orders asynchronously
 * and fills Orders with one text line per order. Two static strings in Constaints pass flags
 * between screens: ManageOrder is read and cleared here, and MyAddressFromDrawer is set here
 * before the address list opens.
 */
package digi.coders.freshveg4u.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.fragment.HomeFragment;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts HomeFragment (the categories) and the ways on to the rest of the shop. Opened with
 * Constaints.ManageOrder set, it also lists the user's orders.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Only showMyOrder makes this visible, after giving it an adapter.
     */
    ListView Orders;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.app_name);

        findViewById(R.id.shops).setOnClickListener(this);
        findViewById(R.id.cart).setOnClickListener(this);
        findViewById(R.id.my_address).setOnClickListener(this);
        findViewById(R.id.refund_policy).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        Orders = findViewById(R.id.orders);

        // On recreation the fragment manager restores HomeFragment itself, so replacing it again
        // would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new HomeFragment()).commit();
        }
        // One-shot flag set by ThankyouActivity's Manage button.
        if (Constaints.ManageOrder.equals("ManageOrder")) {
            // Cleared before the request, so the orders load once per use of the flag and not on
            // every later creation of this screen.
            Constaints.ManageOrder = "";
            showMyOrder(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId());
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves all five buttons. An id not listed falls through the switch and does
        // nothing.
        switch (view.getId()) {
            case R.id.shops:
                startActivity(new Intent(getApplicationContext(), ShowShopActivity.class));
                break;
            case R.id.cart:
                startActivity(new Intent(getApplicationContext(), CartActivity.class));
                break;
            case R.id.my_address:
                // Opened from here, the address list hides Deliver.
                Constaints.MyAddressFromDrawer = "MyAddressFromDrawer";
                startActivity(new Intent(getApplicationContext(), ManageAddressActivity.class));
                break;
            case R.id.refund_policy:
                // Its back opens a new home screen, so this one goes.
                startActivity(new Intent(getApplicationContext(), RefundPolicyActivity.class));
                finish();
                break;
            case R.id.logout:
                // Clears the user only; the stored delivery area stays.
                SharedPrefManager.getInstance(getApplicationContext()).logout();
                startActivity(new Intent(getApplicationContext(), StartActivity.class));
                // Finished so that back from the sign-in screen does not return to the home screen
                // of the user who just logged out.
                finish();
                break;
        }
    }

    /**
     * Sends the user id with the fixed string "1". The list appears only when the server answers
     * success; otherwise the server's msg text is toasted.
     */
    public void showMyOrder(String userid) {
        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonObject> call = service.ShowMyorder(userid, "1");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        ArrayList<String> orders = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // Each order becomes one line. For OrderId 12, OrderAmount 250 and
                            // OrderStatus Pending it reads "#12  <sign>250  Pending", with two
                            // spaces between parts. Html.fromHtml turns the entity into the
                            // currency sign.
                            orders.add("#" + object.getString("OrderId") + "  " + Html.fromHtml("&#8377")
                                    + object.getString("OrderAmount") + "  " + object.getString("OrderStatus"));
                        }
                        // The activity is the context. Each call replaces the whole list instead
                        // of merging into it.
                        Orders.setAdapter(new ArrayAdapter<>(HomeActivity.this, android.R.layout.simple_list_item_1, orders));
                        Orders.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A missing key or a body that cannot be parsed lands here, and the toast
                    // shows the exception text.
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }
}
