/*
 * Shows the user's cart for the saved location, with subtotal, shipping and total, and leads on to
 * address selection at checkout. onCreate wires the views, requests the cart with showCart, and
 * sets the Checkout button to open the new-address form or the saved-address list, depending on
 * the Status from the last cart reply. showCart rebuilds arrayList, works out the totals, and
 * stores them in the static totalprice, ship and Status fields where other classes can read them.
 * It then sets a fresh CartAdapter that receives this activity as its Referesh callback, and
 * refresh reloads the whole cart.
 */
package digi.coders.freshveg4u.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.CartAdapter;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.Referesh;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.helper.SharedPrefManagerLocation;
import digi.coders.freshveg4u.model.CartModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartActivity extends AppCompatActivity implements Referesh {

    /**
     * Static, holding the item parsed last; each cart reply overwrites it.
     */
    public static CartModel cartModel;
    ArrayList<CartModel>  arrayList=new ArrayList<>();
    RecyclerView recyclerView;
    TextView Sub_total,Total_cost,Checkout,Shipping_cost,Coupon_txt,Apply_coupon,Backtohome;
    /**
     * Static reference to the running instance, assigned in onCreate.
     */
    public static Activity cart_activity;
    LinearLayout Totals_lyt;
    RelativeLayout Empty_lyt;
    /**
     * totalprice is the text form of the total shown, ship is the raw shipping value and Status is
     * the flag that Checkout reads; all three are replaced by each cart reply.
     */
    public static String totalprice,Status,ship;
    ProgressDialog loadingBar;
    /**
     * A flat fee added only when shipping is "Free" and the subtotal is below 200.
     */
    double charge=20;
    double total_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        cart_activity=CartActivity.this;

        loadingBar=new ProgressDialog(this);
        Checkout=findViewById(R.id.checkout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Cart");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();
            }
        });

        recyclerView = findViewById(R.id.recycler);
        Sub_total = findViewById(R.id.sub_total);
        Total_cost = findViewById(R.id.total_price);
        Shipping_cost=findViewById(R.id.ship_cost);
        Totals_lyt=findViewById(R.id.l2);
        Empty_lyt=findViewById(R.id.l3);
        Backtohome=findViewById(R.id.backtohome);
        Backtohome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           finish();
            }
        });

        showCart(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId());

        Checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared flag is cleared before either address screen opens from this button.
                Constaints.MyAddressFromDrawer="";
                // Status stays null until the first cart response arrives. The value "false" opens
                // the new-address form; any other value, or none, opens the saved address list.
                if ("false".equals(Status)) {
                    Intent intent=new Intent(getApplicationContext(), AddressActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent=new Intent(getApplicationContext(), ManageAddressActivity.class);
                    startActivity(intent);
                }
              }
        });
    }

    public void showCart(String userid) {
        loadingBar.setCanceledOnTouchOutside(false);

        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // The cart is requested for the stored user and for the id of the saved location.
        Call<JsonArray> call = service.ShowCart(userid, SharedPrefManagerLocation.getInstance(getApplicationContext()).locationModel().getId(), "2");

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                JSONObject jsonObject;
                try {
                    loadingBar.dismiss();
                    jsonObject = new JSONArray(new Gson().toJson(response.body())).getJSONObject(0);

                    // Holds either "error" for an empty cart or the subtotal. When it is "error",
                    // parseDouble below throws, so the totals and the adapter are not updated and
                    // the exception is dropped.
                    String subtotal = jsonObject.getString("res");
                    // Read before the empty check, so ship and Status are updated even for an
                    // empty cart; a missing key throws and leaves every view unchanged.
                    ship=jsonObject.getString("shipping");
                    Status=jsonObject.getString("Status");
                    // Emptied here, with the new adapter: the shown rows keep their items while the cart reloads.
                    arrayList.clear();

                    // An empty cart hides the list, the totals and Checkout and shows the empty
                    // layout.
                    if (subtotal.equalsIgnoreCase("error")) {
                        recyclerView.setVisibility(View.GONE);
                        Totals_lyt.setVisibility(View.GONE);
                        Checkout.setVisibility(View.GONE);
                        Empty_lyt.setVisibility(View.VISIBLE);
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            cartModel = new CartModel(object.getString("CartId"), object.getString("ProductName"), object.getString("ProductImage"),
                                    object.getString("ProductTitle"),
                                    object.getString("ProductOfferPrice"), object.getString("ProductOldPrice"), object.getString("ProductDiscount"),
                                    object.getString("ProductQuantity"),object.getString("ShopId"),object.getString("ProductId"));

                            arrayList.add(cartModel);

                            // The views are shown inside the loop, so a "msg" array with no items
                            // leaves them as they were.
                            recyclerView.setVisibility(View.VISIBLE);
                            Totals_lyt.setVisibility(View.VISIBLE);
                            Checkout.setVisibility(View.VISIBLE);
                            Empty_lyt.setVisibility(View.GONE);
                        }
                    }

                    // Tracing the cases: ship "Free" with res "150" shows shipping ₹20 and a total
                    // of 170.0, and totalprice becomes "170.0". With res "250" it shows "Free" and
                    // 250.0, and totalprice stays "250". With ship "30" and res "150" it shows ₹30
                    // and 180.0.
                    if (ship.equals("Free")){
                        total_price= Double.parseDouble(jsonObject.getString("res"));
                        if (total_price<200){
                            Shipping_cost.setText(Html.fromHtml("&#8377") + "20");
                            Total_cost.setText(Html.fromHtml("&#8377") +""+(total_price+charge));
                            totalprice=String.valueOf(total_price+charge);
                        }else {
                            Shipping_cost.setText(ship);
                            Total_cost.setText(Html.fromHtml("&#8377") +""+ Double.parseDouble(subtotal));
                            totalprice=subtotal;
                        }
                    }else {
                        Total_cost.setText(Html.fromHtml("&#8377") + ""+(Double.parseDouble(subtotal) + Double.parseDouble(ship)));
                        Shipping_cost.setText(Html.fromHtml("&#8377") +ship);
                        totalprice=""+(Double.parseDouble(subtotal) + Double.parseDouble(ship));
                    }
                    // The subtotal is shown as the server's text, without parsing.
                    Sub_total.setText(Html.fromHtml("&#8377") + subtotal);

                    // The layout manager and the adapter are recreated on every reply, so each
                    // refresh replaces the whole list.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());

                    // This activity is passed as the Referesh callback, which ties the adapter to
                    // refresh.
                    CartAdapter cartAdapter = new CartAdapter(getApplicationContext(), arrayList,CartActivity.this);
                    recyclerView.setAdapter(cartAdapter);
                }
                catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // On a network failure the dialog closes, while the list and totals keep their
                // previous values.
                loadingBar.dismiss();
            }
        });
    }

    @Override
    public void refresh() {
        // showCart clears arrayList when the reply comes, so a refresh replaces the list rather than
        // appending to it.
        showCart(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId());
    }
}
