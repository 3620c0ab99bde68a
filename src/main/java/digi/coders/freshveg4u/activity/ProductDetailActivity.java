/*
 * Shows one product and keeps its cart quantity in step with the server. onCreate binds the views
 * and sends the product id from the launching intent to ProductDetail, together with the user id,
 * or an empty id for a guest. The success reply fills the text fields, the image pager and the
 * starting quantity, and sets productID and ShopID, which every cart call then reads. Add, plus
 * and minus change the quantity text, and Add to cart, Buy Now, Add and minus-to-zero send it
 * through Addtocart. Buy Now marks the shared Constaints.BUYNOW flag first so that this request
 * alone opens the cart, and a "delete" reply leads through showConfirmDialog to DeleteCart.
 */
package digi.coders.freshveg4u.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.ViewpagerAdapter;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;

import java.text.DecimalFormat;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductDetailActivity extends AppCompatActivity {
    /**
     * qty holds the current quantity as text, and every handler parses it back with
     * Integer.parseInt, so it must always hold a plain integer string.
     */
    TextView qty, plus, minus, buynow, addtocart, name, price, desc, deail,cutprice,discount_percentage,discount_price;
    NestedScrollView nestedScrollView;
    SpinKitView progressBar;
    /**
     * These are set only by a successful ProductDetail reply; the cart calls read them, so they
     * are still null if a cart call is sent before that reply arrives.
     */
    String ShopID, productID;
    TextView PCategory, PBrand, PSize, PGender, Pname,PUnit;
    LinearLayout A1, qty_lyt, Product_Add;
    /**
     * Static, so it is shared across instances and replaced on each successful load before being
     * handed to the pager adapter.
     */
    public static String[] ImgArray;
    ViewpagerAdapter viewpagerAdapter;
    ViewPager viewPager;
    CircleIndicator circleIndicator;
    public View parent_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        progressBar = findViewById(R.id.spin_kit);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Product Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RotatingPlane rotatingPlane = new RotatingPlane();
        progressBar.setIndeterminateDrawable(rotatingPlane);
        nestedScrollView = findViewById(R.id.product_page);
        A1 = findViewById(R.id.a1);
        name = findViewById(R.id.productname);
        desc = findViewById(R.id.product_desc);
        cutprice = findViewById(R.id.cutprice);
        price = findViewById(R.id.price);
        discount_price = findViewById(R.id.discount_price);
        discount_percentage = findViewById(R.id.discount_percentage);
        qty = findViewById(R.id.number);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        buynow = findViewById(R.id.buynow);
        addtocart = findViewById(R.id.addtocart);
        parent_view = findViewById(android.R.id.content);
        Pname = findViewById(R.id.pname);
        PCategory = findViewById(R.id.pcategory);
        PBrand = findViewById(R.id.pbrand);
        PUnit = findViewById(R.id.punit);
        PSize = findViewById(R.id.psize);
        PGender = findViewById(R.id.pgender);
        deail = findViewById(R.id.detail);
        qty_lyt = findViewById(R.id.qty_lyt);
        Product_Add = findViewById(R.id.product_add);

        viewPager = findViewById(R.id.viewpager);
        circleIndicator = findViewById(R.id.indicator);

        // The detail request is sent either way; a guest passes an empty user id in place of one.
        if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()) {
            // The launching intent must carry extras with an "id" string, or getExtras() gives
            // nothing to read the id from.
            ProductDetail(getIntent().getExtras().getString("id"), SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId());
        } else {
            ProductDetail(getIntent().getExtras().getString("id"), "");
        }

        addtocart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()){
                    // A count of zero means the product is not in the cart yet, so "1" is sent to
                    // add one unit rather than a quantity of zero.
                    if (qty.getText().toString().equals("0")) {
                        Addtocart(productID, ShopID, "1", "1");
                    } else {
                        Addtocart(productID, ShopID, qty.getText().toString(), "1");
                    }
                }else{
                    showLoginDialog();
                }
            }
        });
        buynow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()){
                    // The flag must be set before Addtocart runs, because Addtocart reads it and
                    // clears it at once; this ties the move to the cart screen to this one
                    // request.
                    Constaints.BUYNOW="BUYNOW";
                    if (qty.getText().toString().equals("0")) {
                        Addtocart(productID, ShopID, "1", "1");
                    } else {
                        Addtocart(productID, ShopID, qty.getText().toString(), "1");
                    }
                }else{
                    showLoginDialog();
                }
            }
        });

        Product_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: Add tapped at 0 sets the text to 1 and, for a signed-in user, swaps to
                // the stepper and sends quantity "1"; at 10 the tap does nothing.
                int numberQty = Integer.parseInt(qty.getText().toString());
                if (numberQty < 10) {
                    numberQty++;
                    qty.setText("" + numberQty);
                    // The count is raised before the login check, so a guest sees 1 while the Add
                    // button stays in view.
                    if (SharedPrefManager.getInstance(getApplicationContext()).isLoggedIn()){
                        Product_Add.setVisibility(View.GONE);
                        qty_lyt.setVisibility(View.VISIBLE);
                        Addtocart(productID, ShopID, qty.getText().toString(), "1");
                    }else{
                        showLoginDialog();
                    }
                }
            }
        });
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plus only changes the local count, up to 10; the server learns the new value
                // only when Add to cart or Buy Now sends it.
                int numberQty = Integer.parseInt(qty.getText().toString());
                if (numberQty < 10) {
                    numberQty++;
                    qty.setText("" + numberQty);
                }
            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int numberQty = Integer.parseInt(qty.getText().toString());
                // Example: 3 becomes 2 locally with no request, while 1 becomes 0, which swaps
                // back to the Add button and sends quantity "0"; at 0 nothing happens.
                if (numberQty > 0) {
                    numberQty--;
                    qty.setText("" + numberQty);
                    if (qty.getText().toString().equals("0")) {
                        Product_Add.setVisibility(View.VISIBLE);
                        qty_lyt.setVisibility(View.GONE);
                        Addtocart(productID, ShopID, "0", "1");
                    }
                }
            }
        });
    }

    /**
     * The page and bottom bar stay hidden behind the spinner until either callback makes them
     * visible again.
     */
    public void ProductDetail(String id, String userid) {
        nestedScrollView.setVisibility(View.GONE);
        A1.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        Call<JsonObject> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class).ProductDetail(id, userid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    nestedScrollView.setVisibility(View.VISIBLE);
                    A1.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    // The Gson body is turned back into text and parsed with org.json; a null body
                    // becomes "null", which JSONObject rejects, so control lands in the catch and
                    // its toast.
                    String rsobj = gson.toJson(response.body());
                    JSONObject json = new JSONObject(rsobj);
                    String res = json.getString("res");
                    // Any other "res" value leaves the page visible but with its fields unfilled.
                    if (res.equalsIgnoreCase("success")) {
                        JSONArray jsonArray = json.getJSONArray("msg");
                        // Only the first element of "msg" is used.
                        JSONObject jb = jsonArray.getJSONObject(0);
                        productID = jb.getString("ProductId");
                        ShopID = jb.getString("ShopId");
                        String img1 = jb.getString("ProductImage1");
                        String img2 = jb.getString("ProductImage2");
                        String imgs = img1 + "," + img2;
                        // Example: "a.jpg" and "b.jpg" give two images; an empty second image
                        // gives "a.jpg," which splits to one entry, since split drops trailing
                        // empty strings.
                        ImgArray = imgs.split(",");
                        Pname.setText(jb.getString("ProductName"));
                        name.setText(jb.getString("ProductName"));
                        desc.setText(jb.getString("ProductTitle"));
                        cutprice.setText(Html.fromHtml("&#8377") + jb.getString("ProductPrice")+" /-");
                        DecimalFormat df = new DecimalFormat("#.##");
                        price.setText(Html.fromHtml("&#8377") + jb.getString("ProductOfferPrice")+" /-");
                        discount_percentage.setText("("+jb.getString("ProductDiscount")+"%)");
                        // Example: price 120 and offer 99.5 give 20.5; 100 and 90 give "10", since
                        // the "#.##" pattern drops zero decimals.
                        discount_price.setText(Html.fromHtml("&#8377") + df.format(Double.parseDouble(jb.getString("ProductPrice"))-Double.parseDouble(jb.getString("ProductOfferPrice"))));
                        Pname.setText(jb.getString("ProductName"));
                        PCategory.setText(jb.getString("ProductCategory"));
                        PBrand.setText(jb.getString("ProductBrand"));
                        deail.setText(Html.fromHtml(jb.getString("ProductDescription")));
                        // The server's cart quantity becomes the stepper's start value, and the
                        // check below uses it to choose between the Add button and the stepper.
                        qty.setText(jb.getString("CartQuantity"));
                        viewpagerAdapter = new ViewpagerAdapter(ImgArray, getApplicationContext());
                        viewPager.setAdapter(viewpagerAdapter);
                        circleIndicator.setViewPager(viewPager);
                        // The indicator's observer is registered so its dots follow any later
                        // change in the adapter's data.
                        viewpagerAdapter.registerDataSetObserver(circleIndicator.getDataSetObserver());
                        if (qty.getText().toString().equals("0")) {
                            Product_Add.setVisibility(View.VISIBLE);
                            qty_lyt.setVisibility(View.GONE);
                        } else {
                            Product_Add.setVisibility(View.GONE);
                            qty_lyt.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception ex) {
                    nestedScrollView.setVisibility(View.VISIBLE);
                    A1.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), ""+ex, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // On failure the page is shown again as it was, with no message.
                nestedScrollView.setVisibility(View.VISIBLE);
                A1.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The user id comes from the stored user, so callers must be signed in; the reply's first
     * array element carries "res" and "msg". On failure, or if parsing throws, nothing is shown.
     */
    public void Addtocart(String id, String shopid, String qty, String qtytype) {
        // Buy Now's flag is for this request alone, whatever its reply.
        final boolean buyNow = Constaints.BUYNOW.equals("BUYNOW");
        Constaints.BUYNOW="";
        Call<JsonArray> call = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class).Addtocart(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId(), id, shopid, qty, qtytype);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    Gson gson=new Gson();
                    String rsobj = gson.toJson(response.body());
                    JSONArray jsonArray = new JSONArray(rsobj);
                    JSONObject jasonObject = jsonArray.getJSONObject(0);
                    String res = jasonObject.getString("res");
                    if (res.equalsIgnoreCase("Success")) {
                        if (buyNow){
                            Intent intent = new Intent(getApplicationContext(), CartActivity.class);
                            // With the buy-now flag the cart screen opens on top of this one,
                            // which is not finished, and the server's message is still shown.
                            startActivity(intent);
                            Toast.makeText(ProductDetailActivity.this, jasonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(ProductDetailActivity.this, jasonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } else if(res.equalsIgnoreCase("delete")){
                        // cart already holds items from another shop; offer to clear it
                        showConfirmDialog();
                    }else{
                        Toast.makeText(ProductDetailActivity.this, jasonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                }
            }
            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }

    private void showLoginDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        // With cancel off, only the buttons close the dialog; "No" has no listener and simply
        // dismisses it.
        dialog.setCancelable(false);
        dialog.setTitle("Login to Addtocart?");
        dialog.setMessage("You have'nt at login!.Please login first..?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // "Yes" opens StartActivity on top, and this activity stays in the back stack.
              Intent intent=new Intent(getApplicationContext(),StartActivity.class);
              startActivity(intent);
            }
        });
        dialog.setNegativeButton("No", null);
        dialog.show();
    }

    private void showConfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.myDialog));
        dialog.setCancelable(false);
        dialog.setTitle("Replace cart item?");
        dialog.setMessage("Please select product from same shop.The shop you selected you first..?");
        dialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // This clears the current user's cart with delete type "5"; the product is not
                // added again afterwards, so the user must tap once more.
                DeleteCart(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId(),"5");
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("No", null);
        dialog.show();
    }

    public void DeleteCart(String userid,String deletetype)
    {
        // Only a "success" reply gives feedback; any other reply, a parse error or a network
        // failure passes silently.
        Call<JsonArray> call= RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class).DeleteCart(userid,deletetype);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    Gson gson=new Gson();
                    String rsobj = gson.toJson(response.body());
                    JSONArray jsonArray = new JSONArray(rsobj);
                    JSONObject jasonObject = jsonArray.getJSONObject(0);
                    String res=jasonObject.getString("res");
                    if (res.equalsIgnoreCase("success")){
                        Toast.makeText(ProductDetailActivity.this, jasonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex) {}
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }
}
