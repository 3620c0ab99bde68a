/*
 * Shows the cart total and places a cash-on-delivery order when Place Order is tapped. CheckOut
 * shows a blocking progress dialog and sends the user id, the address id, the payment mode and the
 * cart's two static amounts. It reads the first object of the JSON array it gets back. On success
 * it records OrderId, closes the cart screen and this one, and opens ThankyouActivity; otherwise
 * it toasts the server's msg.
 */
package digi.coders.freshveg4u.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Places the order of the cart for the address in extra "Aid", cash on delivery. The amount and
 * the shipping charge are the cart screen's statics.
 */
public class PaymentActivity extends AppCompatActivity {

    /**
     * Public and static, so the id outlives this screen, which finishes right after setting it.
     */
    public static String OrderId;
    TextView Amount, PlaceOrder;
    ProgressDialog loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        loadingBar = new ProgressDialog(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        Amount = findViewById(R.id.amount);
        // This text is for display only. CheckOut reads CartActivity.totalprice again when Place
        // Order is tapped and does not use this text.
        Amount.setText(Html.fromHtml("&#8377") + CartActivity.totalprice);
        PlaceOrder = findViewById(R.id.place_order);
        PlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent must carry extras; getString gives null if Aid is absent.
                CheckOut(getIntent().getExtras().getString("Aid"));
            }
        });
    }

    public void CheckOut(String addressid) {
        loadingBar.setTitle("Place Order");
        loadingBar.setMessage("Please wait, while we are placing your order.");
        // Touches outside do not close the dialog, so it keeps covering Place Order while the
        // request runs.
        loadingBar.setCanceledOnTouchOutside(false);
        loadingBar.show();

        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonArray> call = service.CheckOut(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId(),
                addressid, "COD", CartActivity.totalprice, CartActivity.ship);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // Dismissed first, so the dialog still goes away if parsing below fails.
                    loadingBar.dismiss();
                    // The reply is an array. An empty one makes getJSONObject(0) throw, and the
                    // catch shows the exception.
                    JSONObject jsonObject = new JSONArray(new Gson().toJson(response.body())).getJSONObject(0);
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        // Set before navigating. CartActivity.cart_activity must also be set, or
                        // the finish call throws into the catch and the thank-you screen does not
                        // open.
                        OrderId = jsonObject.getString("OrderId");
                        // The paid cart must not stay behind the thank-you screen.
                        CartActivity.cart_activity.finish();
                        Intent intent = new Intent(getApplicationContext(), ThankyouActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A network failure only closes the dialog; no message is shown, and the user can
                // tap Place Order again.
                loadingBar.dismiss();
            }
        });
    }
}
