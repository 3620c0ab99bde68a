/*
 * Shows categories as cards with an image and a title; tapping one opens SubCategoryActivity for
 * that category. The chosen CategoryModel is handed over in two ways: through the static
 * CategoryActivity.CatModel and as the "categoryid" intent extra. Before the screen starts, the
 * tap also clears the shared Constaints.HomeCategory value.
 */
package digi.coders.freshveg4u.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.CategoryActivity;
import digi.coders.freshveg4u.activity.SubCategoryActivity;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.model.CategoryModel;

import java.util.ArrayList;

public class ShopCategoryAdapter extends RecyclerView.Adapter<ShopCategoryAdapter.ViewHoler> {

    Context ctx;
    ArrayList<CategoryModel> items;

    public ShopCategoryAdapter(Context ctx, ArrayList<CategoryModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public ShopCategoryAdapter.ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_layout, parent, false);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(final ShopCategoryAdapter.ViewHoler holder, final int position) {

        final CategoryModel model = items.get(position);
        holder.textView.setText(model.getName());
        // Picasso loads the image in the background and shows the logo until it arrives. Calling
        // into() on a recycled ImageView replaces any earlier request for that view.
        Picasso.get().load(model.getImg()).placeholder(R.drawable.logo).into(holder.imageView);

        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the item up at click time from the adapter's list rather than using the
                // bound model.
                final CategoryModel Item = items.get(position);
                CategoryActivity.CatModel = Item;
                // HomeCategory is a static, process-wide field, so whatever an earlier screen left
                // there would still be set when SubCategoryActivity starts unless it is cleared
                // here.
                Constaints.HomeCategory = "";
                Intent intent = new Intent(ctx, SubCategoryActivity.class);
                intent.putExtra("categoryid", Item.getId());
                // Needed so startActivity works when ctx is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctx.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the image, title and tappable frame once per inflated row, so binding only sets
     * values.
     */
    public class ViewHoler extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;
        FrameLayout Parent;

        public ViewHoler(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageMain);
            textView = itemView.findViewById(R.id.title);
            Parent = itemView.findViewById(R.id.parent);
        }
    }
}
