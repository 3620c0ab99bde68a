/*
 * Loads the list of categories from the server and shows them as rows. Tapping a row starts
 * SubCategoryActivity in its tabbed, all-shops mode. onCreateView inflates the layout and calls
 * showCategory, whose callback fills arrayList and sets a ShopCategoryAdapter subclass that
 * overrides each row's click. The click writes the static categoryModel and
 * Constaints.HomeCategory before starting the activity, and that activity reads the flag when its
 * own reply comes.
 */
package digi.coders.freshveg4u.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.activity.SubCategoryActivity;
import digi.coders.freshveg4u.adapter.ShopCategoryAdapter;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.model.CategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen's categories. A tap opens the category's subcategories as tabs of products of
 * all shops; TabFragment reads the category from categoryModel.
 */
public class HomeFragment extends Fragment {

    /**
     * Static, so it holds the last tapped category and outlives this fragment; every tap
     * overwrites it.
     */
    public static CategoryModel categoryModel;
    RecyclerView Category_Recycler;
    /**
     * Shared by the adapter and the click handler, which picks the tapped category from it by row
     * position.
     */
    ArrayList<CategoryModel> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Category_Recycler = view.findViewById(R.id.category_recycler);
        // The layout manager is set now; the adapter arrives later, when the reply lands.
        Category_Recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        showCategory();
        return view;
    }

    public void showCategory() {
        // Cleared first, so that a repeated call rebuilds the list instead of doubling its rows.
        arrayList.clear();
        GetDataServices api = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // Asks for the categories with a fixed argument "1".
        Call<JsonObject> call = api.category("1");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // A null body becomes the text "null", which cannot be parsed as an object;
                    // the exception is caught and toasted below.
                    JSONObject object = new JSONObject(new Gson().toJson(response.body()));
                    if (object.getString("res").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = object.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            arrayList.add(new CategoryModel(jsonObject.getString("CategoryId"),
                                    jsonObject.getString("CategoryName"), jsonObject.getString("CategoryImage")));
                        }
                    }
                    // A fresh adapter is built for each reply, wrapping the same arrayList.
                    Category_Recycler.setAdapter(new ShopCategoryAdapter(getActivity(), arrayList) {
                        @Override
                        public void onBindViewHolder(final ViewHoler holder, final int position) {
                            super.onBindViewHolder(holder, position);
                            // The row's root is its parent view: this replaces the shop path's
                            // click with the home one.
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // position is the row index bound for this holder, so the tap
                                    // picks that row's category.
                                    categoryModel = arrayList.get(position);
                                    // Must be set before startActivity so that SubCategoryActivity
                                    // takes its tab branch.
                                    Constaints.HomeCategory = "HomeCategory";
                                    Intent intent = new Intent(getActivity(), SubCategoryActivity.class);
                                    // The key matches the one SubCategoryActivity reads in
                                    // onCreate.
                                    intent.putExtra("categoryid", categoryModel.getId());
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }
}
