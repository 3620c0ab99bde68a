/*
 * Shows cart rows with plus and minus buttons. Each tap changes the shown count, swaps the tapped
 * button for its spinner and sends the new quantity to the server's cart call through Addtocart,
 * together with the row's holder. A successful reply lets the host reload through referesh.
 * Otherwise the spinners clear and the row shows the quantity held in items again. The user id
 * comes from the stored user.
 */
package digi.coders.freshveg4u.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.ProductDetailActivity;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.Referesh;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.model.CartModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    Context ctx;
    /**
     * The caller's list; showLoadedQuantity reads the last loaded quantities back from it.
     */
    ArrayList<CartModel> items;
    /**
     * Called after a successful quantity change so the host can reload the cart.
     */
    Referesh referesh;
    private View parent_view;
    ProgressDialog loadingBar;
    LinearLayout qty_lty;
    public CartAdapter(Context ctx, ArrayList<CartModel> items, Referesh referesh) {
        this.ctx = ctx;
        this.items = items;
        this.referesh=referesh;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CartModel model = items.get(position);
        holder.title.setText(model.getTitle());
        holder.name.setText(model.getName());
        holder.Number.setText(model.getQty());
        holder.Discount.setText(model.getDiscount()+"%OFF");
        holder.price.setText(Html.fromHtml("&#8377")+model.getPrice());
        holder.cutprice.setText(Html.fromHtml("&#8377")+model.getCutPrice());
        holder.cutprice.setPaintFlags(holder.cutprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        holder.Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartModel model = items.get(position);
                // Reads the count from the text, which may already hold a change not yet
                // confirmed.
                int quantityInCart = Integer.parseInt(holder.Number.getText().toString());

                // Capped at 10. Hiding the plus button until the reply arrives stops a second plus
                // tap on this row from starting another request.
                if (quantityInCart < 10) {
                    holder.Plus_loading.setVisibility(View.VISIBLE);
                    holder.Plus.setVisibility(View.GONE);
                    quantityInCart = quantityInCart + 1;
                    holder.Number.setText(quantityInCart + "");
                    // Sends the absolute new quantity with formula "1"; the holder is passed so
                    // the reply can reset this row's spinners and text.
                    Addtocart(model.getProductId(),model.getShopId(), holder.Number.getText().toString(), "1",holder);

                }
            }
        });

        holder.Minus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CartModel model = items.get(position);
                int quantityInCart = Integer.parseInt(holder.Number.getText().toString());
                // At 0 nothing happens; from 1 the count goes to 0 and quantity "0" is sent,
                // leaving removal to the server.
                if (quantityInCart > 0) {
                    quantityInCart = quantityInCart - 1;
                    holder.Number.setText(quantityInCart + "");
                    holder.Minus_loading.setVisibility(View.VISIBLE);
                    holder.Minus.setVisibility(View.GONE);
                    Addtocart(model.getProductId(),model.getShopId(), holder.Number.getText().toString(), "1",holder);
                }
            }
        });



        // Picasso shows the logo drawable until the product image has loaded.
        Picasso.get().load(model.getImage()).placeholder(R.drawable.logo).into(holder.img);


        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CartModel list = items.get(position);

                Intent intent=new Intent(ctx, ProductDetailActivity.class);
                // ctx may not be an Activity, so the new-task flag is needed to start one from it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Opens the product by its product id, not the cart row id, under the extra key
                // "id".
                intent.putExtra("id",list.getProductId());
                ctx.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout Parent;
        ImageView img;
        TextView title,name, price, cutprice, Discount,Minus,Plus,Number;
        ProgressBar Plus_loading,Minus_loading;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            Parent=itemView.findViewById(R.id.parent);
            img=itemView.findViewById(R.id.image);
            title=itemView.findViewById(R.id.title);
            name=itemView.findViewById(R.id.name);
            price=itemView.findViewById(R.id.price);
            cutprice=itemView.findViewById(R.id.cutprice);
            Minus=itemView.findViewById(R.id.minus);
            Number=itemView.findViewById(R.id.number);
            Plus=itemView.findViewById(R.id.plus);
            Discount=itemView.findViewById(R.id.discount);

            loadingBar = new ProgressDialog(ctx);
            qty_lty=itemView.findViewById(R.id.qty_lyt);
            Minus_loading=itemView.findViewById(R.id.minus_loading);
            Plus_loading=itemView.findViewById(R.id.plus_loading);

        }
    }

    /**
     * Every path (success, server error, parse exception, network failure) hides both spinners and
     * shows both buttons again, so a row never stays stuck loading. A non-success result toasts
     * msg with the application context; every path but success shows the row's last loaded
     * quantity again, since the server did not take the new one.
     */
    public void Addtocart(String product_id,String shop_id,String quantity,String formula,ViewHolder holder) {

        GetDataServices service= RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonArray> call=service.Addtocart(SharedPrefManager.getInstance(ctx).getUser().getUserId(),product_id,shop_id, quantity,formula);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // Spinners are cleared before any parsing, so a reply that fails to parse
                    // still frees the buttons; the catch repeats this for throws from these lines.
                    holder.Minus_loading.setVisibility(View.GONE);
                    holder.Plus_loading.setVisibility(View.GONE);
                    holder.Minus.setVisibility(View.VISIBLE);
                    holder.Plus.setVisibility(View.VISIBLE);
                    Gson gson = new Gson();
                    JsonArray array = response.body();
                    // A null body becomes "null", which JSONArray rejects, so control goes to the
                    // catch and the quantity is restored.
                    JSONArray jsonArray = new JSONArray(gson.toJson(array));
                    JSONObject object = jsonArray.getJSONObject(0);
                    String result=object.getString("res");
                    if (result.equalsIgnoreCase("success")) {
                       // The count stays as sent; refresh lets the host reload the real cart.
                       referesh.refresh();
                    }else{
                        Toast.makeText(ctx.getApplicationContext(), object.getString("msg"), Toast.LENGTH_LONG).show();
                        // Example: a row loaded with "3" shows "4" after plus; the server rejects
                        // it, so the text goes back to "3".
                        showLoadedQuantity(holder);
                    }
                } catch (Exception e) {
                    holder.Minus_loading.setVisibility(View.GONE);
                    holder.Plus_loading.setVisibility(View.GONE);
                    holder.Minus.setVisibility(View.VISIBLE);
                    holder.Plus.setVisibility(View.VISIBLE);
                    showLoadedQuantity(holder);
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                holder.Minus_loading.setVisibility(View.GONE);
                holder.Plus_loading.setVisibility(View.GONE);
                holder.Minus.setVisibility(View.VISIBLE);
                holder.Plus.setVisibility(View.VISIBLE);
                showLoadedQuantity(holder);
            }
        });
    }

    /** The row's quantity of the last load, unless the row is no longer bound. */
    private void showLoadedQuantity(ViewHolder holder) {
        // Uses the holder's current adapter position rather than a bind-time index, so it reads
        // the right item even if rows have shifted. NO_POSITION means the holder is detached or
        // awaiting layout, and the text is then left alone.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) holder.Number.setText(items.get(position).getQty());
    }

}
