/*
 * Lists products with add, plus and minus controls that send each new absolute quantity to the
 * server's cart call, plus a search filter over name, title and brand. items is the list shown and
 * arraylist a copy of the full list taken at construction, and filter rebuilds items from that
 * copy. Quantities are capped at 10, are sent only for a logged-in user (otherwise a login dialog
 * opens), and a successful reply calls referesh.refresh(). A "delete" reply opens a dialog that
 * clears the cart through DeleteCart.
 */
package digi.coders.freshveg4u.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.ProductDetailActivity;
import digi.coders.freshveg4u.activity.StartActivity;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.Referesh;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.model.ProductModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BestDealAdapter extends RecyclerView.Adapter<BestDealAdapter.ViewHoler> {
    private View parent_view;
    Context ctx;
    /**
     * The caller's own list, not a copy; filter clears and refills it in place, so the caller's
     * list changes too.
     */
    ArrayList<ProductModel> items;
    /**
     * Called after each successful cart change or cart clear so the host can reload.
     */
    Referesh referesh;
    /**
     * Snapshot taken once in the constructor; filter always draws from it, so products added to
     * items afterwards are not searchable.
     */
    private ArrayList<ProductModel> arraylist;
    public BestDealAdapter(Context ctx, ArrayList<ProductModel> items, Referesh referesh) {
        this.ctx = ctx;
        this.items = items;
        //Copy all model item into array list.
        this.arraylist=new ArrayList<>();
        arraylist.addAll(items);
        this.referesh=referesh;
    }

    @Override
    public ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_list, parent, false);
        return new ViewHoler(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, int position) {
        ProductModel model = items.get(position);
        holder.Number.setText(model.getProductQty());
        // A quantity of exactly "0" shows the Add button; any other text shows the quantity
        // controls.
        if (holder.Number.getText().toString().equals("0")) {
            holder.Product_Add.setVisibility(View.VISIBLE);
            holder.Qty_lyt.setVisibility(View.GONE);
        } else {
            holder.Product_Add.setVisibility(View.GONE);
            holder.Qty_lyt.setVisibility(View.VISIBLE);
        }
        holder.title.setText(model.getBrand());
        holder.name.setText(model.getName()+","+model.getTitle());
        holder.Discount.setText(model.getDiscount()+"%OFF");

        // Html.fromHtml turns the rupee entity into its symbol before the price is appended.
        holder.price.setText(Html.fromHtml("&#8377")+model.getPrice());
        holder.cutprice.setText(Html.fromHtml("&#8377")+model.getCutprice());
        // ORs the strike-through flag into the existing flags, so the old price is struck out and
        // the other paint flags stay.
        holder.cutprice.setPaintFlags(holder.cutprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.Product_Add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count from the text, not the model, so taps made since the last load
                // count; non-numeric text throws NumberFormatException.
                int quantityInCart = Integer.parseInt(holder.Number.getText().toString());
                // Example: from "0" a tap shows "1" and sends quantity "1"; at 10 the tap does
                // nothing.
                if (quantityInCart < 10) {
                    quantityInCart = quantityInCart + 1;
                    holder.Number.setText(quantityInCart + "");
                    ProductModel model = items.get(position);
                    // The text has already changed at this point; only a logged-in user's change
                    // is sent.
                    if (SharedPrefManager.getInstance(ctx).isLoggedIn()) {
                        holder.Product_Add.setVisibility(View.GONE);
                        holder.Qty_lyt.setVisibility(View.VISIBLE);
                        // Sends the new total as a string with formula "1"; Addtocart handles the
                        // reply.
                        Addtocart(model.getId(),model.getShopId(), holder.Number.getText().toString(), "1");
                    } else {
                        showLoginDialog();
                    }

                }
            }
        });

        holder.Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantityInCart = Integer.parseInt(holder.Number.getText().toString());

                if (quantityInCart < 10) {
                    quantityInCart = quantityInCart + 1;
                    holder.Number.setText(quantityInCart + "");
                    ProductModel model = items.get(position);
                    if (SharedPrefManager.getInstance(ctx).isLoggedIn()) {
                        Addtocart(model.getId(),model.getShopId(), holder.Number.getText().toString(), "1");

                    } else {
                        showLoginDialog();
                    }
                }
            }
        });

        holder.Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantityInCart = Integer.parseInt(holder.Number.getText().toString());

                // At 0 nothing happens; going from 1 to 0 swaps back to the Add button and still
                // sends quantity "0".
                if (quantityInCart > 0) {
                    quantityInCart = quantityInCart - 1;
                    holder.Number.setText(quantityInCart + "");
                    ProductModel model = items.get(position);
                    if (holder.Number.getText().toString().equals("0")) {
                        holder.Product_Add.setVisibility(View.VISIBLE);
                        holder.Qty_lyt.setVisibility(View.GONE);


                    }
                    if (SharedPrefManager.getInstance(ctx).isLoggedIn()) {
                        Addtocart(model.getId(),model.getShopId(), holder.Number.getText().toString(), "1");

                    } else {
                        showLoginDialog();
                    }
                }
            }
        });



        // Picasso shows the logo drawable until the product image has loaded.
        Picasso.get().load(model.getImg()).placeholder(R.drawable.logo).into(holder.img);


        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductModel list = items.get(position);

                Intent intent=new Intent(ctx, ProductDetailActivity.class);
                // ctx may not be an Activity, and starting an activity from a non-Activity context
                // needs FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id",list.getId());
                ctx.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so each rebind reuses them.
     */
    public class ViewHoler extends RecyclerView.ViewHolder {
        LinearLayout Parent;
        ImageView img;
        TextView title,name, price, cutprice, rating,Discount,Minus,Plus,Number;
        LinearLayout Product_Add,Qty_lyt;


        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            Parent=itemView.findViewById(R.id.parent);
            img=itemView.findViewById(R.id.image);
            title=itemView.findViewById(R.id.title);
            name=itemView.findViewById(R.id.name);
            price=itemView.findViewById(R.id.price);
            cutprice=itemView.findViewById(R.id.cutprice);
            Product_Add=itemView.findViewById(R.id.product_add);
            Minus=itemView.findViewById(R.id.minus);
            Number=itemView.findViewById(R.id.number);
            Plus=itemView.findViewById(R.id.plus);
            Qty_lyt=itemView.findViewById(R.id.qty_lyt);
            Discount=itemView.findViewById(R.id.discount);




        }
    }


    /**
     * Sends the stored user's id with product, shop, quantity and formula; the reply is a JSON
     * array whose first object holds "res" and "msg". "Success" in any case refreshes the host and
     * toasts msg, "delete" opens the replace-cart dialog, and any other result toasts msg. A
     * missing key or a bad body throws inside the try and toasts the exception message; onFailure
     * does nothing.
     */
    public void Addtocart(String product_id,String shop_id, String quantity, String formula) {

        GetDataServices service=RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);

        Call<JsonArray> call=service.Addtocart(SharedPrefManager.getInstance(ctx).getUser().getUserId(),product_id,shop_id,quantity,formula);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    Gson gson = new Gson();
                    JsonArray array = response.body();
                    // Gson writes its JsonArray back to text so org.json can parse it; a null body
                    // becomes "null", which JSONArray rejects, so control goes to the catch.
                    JSONArray jsonArray = new JSONArray(gson.toJson(array));
                    // Only the first element of the reply is read.
                    JSONObject object = jsonArray.getJSONObject(0);
                    String result=object.getString("res");
                    if (result.equalsIgnoreCase("Success")) {
                        referesh.refresh();
                        Toast.makeText(ctx, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }else if(result.equalsIgnoreCase("delete")){
                        showConfirmDialog();

                    }else{
                        Toast.makeText(ctx, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Toast.makeText(ctx, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }


    /**
     * Not cancelable, so back or an outside tap cannot dismiss it; Yes clears the user's cart
     * through DeleteCart with formula "5", and No only closes the dialog.
     */
    private void showConfirmDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.myDialog));
        builder.setCancelable(false);
        builder.setTitle("Replace cart item?");
        builder.setMessage("Please select product from same shop.The shop you selected you first..?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DeleteCart(SharedPrefManager.getInstance(ctx).getUser().getUserId(),"5");
                dialogInterface.dismiss();

            }
        });

        builder.setNegativeButton("No", null);
        builder.show();

    }

    /**
     * Not cancelable; Yes opens StartActivity in a new task, since ctx may not be an Activity, and
     * No only closes the dialog.
     */
    private void showLoginDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.myDialog));
        builder.setCancelable(false);
        builder.setTitle("Login to Addtocart?");
        builder.setMessage("You have'nt at login!.Please login first..?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(ctx, StartActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        });

        builder.setNegativeButton("No", null);
        builder.show();

    }

    /**
     * Posts user id and formula; on a "success" result it refreshes the host and toasts msg, and
     * any other result, parse error or network failure ends with no feedback.
     */
    public void DeleteCart(String user_id,String formula) {

        GetDataServices service= RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonArray> call=service.DeleteCart(user_id,formula);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    Gson gson = new Gson();
                    JsonArray array = response.body();
                    JSONArray jsonArray = new JSONArray(gson.toJson(array));
                    JSONObject object = jsonArray.getJSONObject(0);
                    String result=object.getString("res");
                    if (result.equalsIgnoreCase("success")) {
                        referesh.refresh();
                        Toast.makeText(ctx, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
            }
        });
    }


    /**
     * Lower-cases the query and each field with the default locale; an empty query restores the
     * full snapshot. A product matches when its name, title or brand contains the query, and the
     * else-if chain adds it at most once. Example: "tom" matches the name "Tomato". A null field
     * that is reached throws.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        if (charText.length() == 0) {
            items.addAll(arraylist);
        } else {
            for (ProductModel model : arraylist) {
                if (model.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(model);
                }else if (model.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(model);
                }else if (model.getBrand().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(model);
                }

            }
        }
        // A full refresh, since the list was replaced wholesale.
        notifyDataSetChanged();
    }

}
