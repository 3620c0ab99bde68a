/*
 * Lists saved addresses with name, mobile and address, and gives each row actions to delete, edit
 * or deliver to that address. How a row is drawn depends on the static
 * Constaints.MyAddressFromDrawer: when it equals "MyAddressFromDrawer" the deliver button is
 * hidden. Tapping a row expands its deliver area, and Deliver opens PaymentActivity with the
 * address id as "Aid". Delete first asks for confirmation. DeleteAddress then sends the request
 * through Retrofit and, when the server reports success, calls the Referesh callback so the owning
 * screen reloads the list.
 */
package digi.coders.freshveg4u.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.AddressActivity;
import digi.coders.freshveg4u.activity.PaymentActivity;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.Referesh;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.model.ShowAddressModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowAddressAdapter extends RecyclerView.Adapter<ShowAddressAdapter.ViewHolder> {

    Context ctx;
    ArrayList<ShowAddressModel> items;
    /**
     * Supplied by the owning screen and called only after a delete succeeds, so the list shown is
     * reloaded by its owner rather than edited here.
     */
    Referesh referesh;

    /**
     * Each new ViewHolder overwrites it, so it holds the most recently inflated row view.
     */
    private View parent_view;
    Snackbar snackbar;

    public ShowAddressAdapter(Context ctx, ArrayList<ShowAddressModel> items,Referesh referesh) {
        this.ctx = ctx;
        this.items = items;
        this.referesh = referesh;
    }

    @Override
    public ShowAddressAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_showaddress, parent, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ShowAddressAdapter.ViewHolder holder, final int position) {

        ShowAddressModel model = items.get(position);
        holder.Name.setText(model.getName());
        holder.MObile.setText(model.getMobile());
        // Joins the parts into two lines. For example, address X, city Y and pincode 100001 show
        // as "X," and then "Y,100001".
        holder.Address.setText(model.getAddress()+",\n"+model.getCity()+","+model.getPincode());

        // equals is called on the static field, so it must be non-null whenever a row is bound.
        if (Constaints.MyAddressFromDrawer.equals("MyAddressFromDrawer")){
            holder.Deliver.setVisibility(View.GONE);
        }else {
            holder.Deliver.setVisibility(View.VISIBLE);
        }
        // Every bind collapses the deliver area, so a recycled row that was expanded comes back
        // closed; tapping the row opens it again.
        holder.Deliver_lyt.setVisibility(View.GONE);

        holder.Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ShowAddressModel Item = items.get(position);
                showConfirmDialog(Item);
            }
        });
        // Opens the form prefilled from this address: AddressActivity reads the flag and "Aid".
        holder.Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the static flag before the activity starts, so AddressActivity can see that
                // it was opened for editing.
                Constaints.EdtAddress = "EdtAddress";
                Intent intent = new Intent(ctx, AddressActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Aid", items.get(position).getId());
                ctx.startActivity(intent);
            }
        });
        holder.Parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.Deliver_lyt.setVisibility(View.VISIBLE);
            }
        });
        holder.Deliver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ShowAddressModel Item = items.get(position);
                Intent intent = new Intent(ctx, PaymentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("Aid", Item.getId());
                ctx.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout Parent, Deliver_lyt;
        TextView Name, MObile, Address, Delete, Email, Deliver, Edit;
        AppCompatRadioButton radioButton;

        public ViewHolder(View itemView) {
            super(itemView);
            parent_view = itemView;
            Parent = itemView.findViewById(R.id.parent);
            Name = itemView.findViewById(R.id.name);
            MObile = itemView.findViewById(R.id.mobile);
            Address = itemView.findViewById(R.id.address);
            Delete = itemView.findViewById(R.id.delete);
            Deliver = itemView.findViewById(R.id.deliver);
            Deliver_lyt = itemView.findViewById(R.id.deliver_lty);
            Edit = itemView.findViewById(R.id.edit);
        }
    }

    /**
     * Sends the delete asynchronously through the Retrofit service. The reply is read as a JSON
     * array whose first object carries "res", plus "msg" when res is not "success".
     */
    public void DeleteAddress(String id,String type){

        GetDataServices api = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonArray> call = api.DeleteAddress(id,type);
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // Shows the raw response body first, before any parsing.
                    Toast.makeText(ctx, response.body().toString(), Toast.LENGTH_SHORT).show();
                    // Gson writes the JsonArray back to text so that org.json can parse it as a
                    // JSONArray.
                    JSONArray jsonArray = new JSONArray(new Gson().toJson(response.body()));
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    String result = jsonObject1.getString("res");
                    // Compared without regard to case, so "Success" also counts. Only this case
                    // triggers the refresh callback.
                    if (result.equalsIgnoreCase("success")) {
                        referesh.refresh();
                    } else {
                        String msg = jsonObject1.getString("msg");
                        Toast.makeText(ctx.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {

            }
        });
    }

    private void showConfirmDialog(final ShowAddressModel showAddressModel) {
        // ContextThemeWrapper applies R.style.myDialog to the dialog built on ctx.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(ctx, R.style.myDialog));

        builder.setCancelable(false); // blocking back press action too
        builder.setTitle("Delete Address?");
        builder.setMessage("Are you sure for Delete Address?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DeleteAddress(showAddressModel.getId(),"3");
                // The delete request runs asynchronously, so the dialog closes without waiting for
                // the result.
                dialogInterface.dismiss();
            }
        });
        // A null listener makes "No" simply close the dialog.
        builder.setNegativeButton("No", null);
        builder.show();
    }
}
