/*
 * Shows subcategories as rows with an image and a name; tapping one opens ShopProductActivity for
 * that subcategory. Unlike the adapters that hand models over through static fields, this one
 * passes only the subcategory id, as the "id" intent extra. The next screen has to load everything
 * else from that id.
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

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.ShopProductActivity;
import digi.coders.freshveg4u.model.SubCategoryModel;

import java.util.ArrayList;

public class Sub_Category_Adapter extends RecyclerView.Adapter<Sub_Category_Adapter.ViewHoler> {

    Context ctx;
    ArrayList<SubCategoryModel> items;

    public Sub_Category_Adapter(Context ctx, ArrayList<SubCategoryModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public Sub_Category_Adapter.ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_linear, parent, false);
        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(final Sub_Category_Adapter.ViewHoler holder, final int position) {

        final SubCategoryModel model = items.get(position);
        holder.Name.setText(model.getName());
        // Loads the image in the background with the logo as a placeholder; a recycled ImageView
        // takes the new request.
        Picasso.get().load(model.getImg()).placeholder(R.drawable.logo).into(holder.img);

        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item from the list when the tap happens rather than reusing the bound
                // model.
                final SubCategoryModel Item = items.get(position);
                Intent intent = new Intent(ctx, ShopProductActivity.class);
                intent.putExtra("id", Item.getId());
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

    /**
     * Finds the row's tappable layout, image and name once per inflated view.
     */
    public class ViewHoler extends RecyclerView.ViewHolder {

        ImageView img;
        TextView Name;
        LinearLayout Parent;

        public ViewHoler(View itemView) {
            super(itemView);
            Parent = itemView.findViewById(R.id.parent);
            img = itemView.findViewById(R.id.img);
            Name = itemView.findViewById(R.id.name);
        }
    }
}
