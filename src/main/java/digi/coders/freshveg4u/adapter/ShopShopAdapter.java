/*
 * Shows shops as rows with the shop name, a shop image and a round user image; tapping one opens
 * CategoryActivity for that shop. No intent extras are sent. Instead the tap sets
 * Constaints.ShopByStore to "ShopByStore", clears Constaints.HomeCategory and puts the model in
 * ShowShopActivity.shopModel. Those static values must be set before the activity starts, which is
 * why they come first in the click handler.
 */
package digi.coders.freshveg4u.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.CategoryActivity;
import digi.coders.freshveg4u.activity.ShowShopActivity;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.model.ShopModel;

import java.util.ArrayList;

public class ShopShopAdapter extends RecyclerView.Adapter<ShopShopAdapter.ViewHolder> {

    Context ctx;
    ArrayList<ShopModel> items;

    public ShopShopAdapter(Context ctx, ArrayList<ShopModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public ShopShopAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.store_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShopShopAdapter.ViewHolder holder, final int position) {

        ShopModel model = items.get(position);
        holder.ShopName.setText(model.getName());
        // The two images load on their own, each with the logo as a placeholder, so one can appear
        // before the other.
        Picasso.get().load(model.getShopImage()).placeholder(R.drawable.logo).into(holder.Shopimg);
        Picasso.get().load(model.getUserImg()).placeholder(R.drawable.logo).into(holder.UserImg);

        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ShopModel Item = items.get(position);
                // Marks the coming category screen as reached through a shop, in a static field
                // shared across the app.
                Constaints.ShopByStore = "ShopByStore";
                Constaints.HomeCategory = "";
                // The shop travels to the next screen only through this static field, not through
                // the intent.
                ShowShopActivity.shopModel = Item;
                Intent intent = new Intent(ctx, CategoryActivity.class);
                // Lets startActivity run when ctx is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView ShopName;
        ImageView Shopimg;
        /**
         * Round image view from the hdodenhof circleimageview library.
         */
        CircleImageView UserImg;
        LinearLayout Parent;

        public ViewHolder(View itemView) {
            super(itemView);
            ShopName = itemView.findViewById(R.id.store_name);
            Shopimg = itemView.findViewById(R.id.store_img);
            UserImg = itemView.findViewById(R.id.userimg);
            Parent = itemView.findViewById(R.id.parent);
        }
    }
}
