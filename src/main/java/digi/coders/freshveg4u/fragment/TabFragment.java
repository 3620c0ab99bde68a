package digi.coders.freshveg4u.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.BestDealAdapter;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.Referesh;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.model.ProductModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the product list for one subcategory. Which subcategory it loads is picked by the static
 * position index into subCategoryIds, not by anything stored on the instance.
 */
public class TabFragment extends Fragment implements Referesh {
    RecyclerView Product_Recycler;
    /**
     * Static and shared by every TabFragment. Each newInstance call appends its id, so the call
     * order decides which index holds which id.
     */
    public static ArrayList<String>subCategoryIds=new ArrayList<>();
    public static TabFragment newInstance(String Id) {
        TabFragment f = new TabFragment();
       subCategoryIds.add(Id);
        return f;
    }

    /**
     * Static and shared. onCreateView reads subCategoryIds at this index, so it must be below
     * subCategoryIds.size() when the view is created, or get() throws.
     */
    public static int position = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_tab,container,false);
        Product_Recycler=view.findViewById(R.id.product_recycler);

        // Logged-in users send their user id. Guests send an empty string as UserId.
        if (SharedPrefManager.getInstance(getActivity()).isLoggedIn()) {
            getProduct(subCategoryIds.get(position), SharedPrefManager.getInstance(getActivity()).getUser().getUserId());
        }
        else
        {
            getProduct(subCategoryIds.get(position),"");
        }
       return view;
    }
    @Override
    public void refresh() {
    }
    /**
     * Results replace the items already here, so a view made again does not list them twice.
     */
    ArrayList<ProductModel>arrayList1=new ArrayList<>();
    /**
     * Reads the category from HomeFragment.categoryModel, which must be set before this runs.
     */
    public void getProduct(String subId,String userid) {
        GetDataServices api = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // ShopId "0": products are not limited to one shop
        Call<JsonObject> call = api.product(HomeFragment.categoryModel.getId(),subId,"0",userid);
        
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The body is re-serialised with Gson and parsed with org.json. If a key that
                    // fromProductRow reads is missing, getString throws and the catch skips the remaining items and
                    // the adapter setup.
                    JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                    String res=object.getString("res");
                    if(res.equalsIgnoreCase("success"))
                    {
                        JSONArray jsonArray=object.getJSONArray("msg");
                        arrayList1.clear();
                        for(int i=0;i<jsonArray.length();i++)
                        {
                            arrayList1.add(ProductModel.fromProductRow(jsonArray.getJSONObject(i)));
                        }
                    }
                    // Runs even when res is not "success", so the list then shows whatever
                    // arrayList1 already holds, possibly nothing.
                    RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
                    Product_Recycler.setLayoutManager(layoutManager);
                    Product_Recycler.setHasFixedSize(true);
                    // Passes this fragment as the adapter's Referesh callback.
                    BestDealAdapter bestDealAdapter=new BestDealAdapter(getActivity(),arrayList1,TabFragment.this);
                    Product_Recycler.setItemAnimator(new DefaultItemAnimator());
                    Product_Recycler.setAdapter(bestDealAdapter);
                } catch (Exception e) {
                }

                Toast.makeText(getActivity(), String.valueOf(response.body()), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }


        });
    }

}
