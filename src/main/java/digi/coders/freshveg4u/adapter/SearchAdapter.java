/*
 * Lists location names in a RecyclerView, lets the user narrow them by text, and turns a tap into
 * the app's chosen location. The constructor copies the given list into a private backup, and
 * filter rebuilds the shown list from that backup, so the two must start out equal. A tap stores
 * the model in LocationActivity.locationModel and saves it through SharedPrefManagerLocation. It
 * then finishes the LocationActivity held in that class's static field and starts HomeActivity.
 */
package digi.coders.freshveg4u.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.HomeActivity;
import digi.coders.freshveg4u.activity.LocationActivity;
import digi.coders.freshveg4u.helper.SharedPrefManagerLocation;
import digi.coders.freshveg4u.model.LocationModel;

import java.util.ArrayList;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    Context ctx;
    ArrayList<LocationModel> items;
    /**
     * Full, unfiltered copy taken once at construction. items is the caller's own list object, so
     * filter clears and refills that list; without this copy, cleared entries would be lost.
     */
    private ArrayList<LocationModel> arraylist;

    public SearchAdapter(Context ctx, ArrayList<LocationModel> items) {
        this.ctx = ctx;
        this.items = items;
        arraylist = new ArrayList<>();
        arraylist.addAll(items);
    }

    @Override
    public SearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchAdapter.ViewHolder holder, final int position) {

        final LocationModel model = items.get(position);
        holder.Search_txt.setText(model.getName());

        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item again from items when the tap happens, so it takes whatever
                // filter has left at that position.
                final LocationModel Item = items.get(position);
                LocationActivity.locationModel = Item;
                SharedPrefManagerLocation.getInstance(ctx).userLocation(Item);
                // The chosen model is written to the static field and saved before the location
                // screen is closed.
                LocationActivity.location_activity.finish();
                Intent intent = new Intent(ctx, HomeActivity.class);
                // The new-task flag lets startActivity run when ctx is not an Activity context.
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

        TextView Search_txt;
        LinearLayout parent;

        public ViewHolder(View itemView) {
            super(itemView);
            Search_txt = itemView.findViewById(R.id.search_txt);
            parent = itemView.findViewById(R.id.parent);
        }
    }

    // Keeps only the locations whose name contains the given text
    public void filter(String charText) {
        // Lower-casing both sides with the default locale makes the match case-insensitive. For
        // example, the text "Par" becomes "par" and matches a name "Green Park", which compares as
        // "green park".
        charText = charText.toLowerCase(Locale.getDefault());
        items.clear();
        // Empty text puts every backed-up location back instead of matching nothing.
        if (charText.length() == 0) {
            items.addAll(arraylist);
        } else {
            for (LocationModel wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(wp);
                }
            }
        }
        // The whole list may have changed, so all rows are redrawn rather than individual ones.
        notifyDataSetChanged();
    }

}
