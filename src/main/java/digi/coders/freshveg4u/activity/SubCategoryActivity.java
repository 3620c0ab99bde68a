/*
 * Fetches the subcategories of the category id passed in the intent and shows them either as tabs
 * or as a plain list. The choice is made by the static Constaints.HomeCategory flag, read only
 * when the reply arrives. onCreate wires the toolbar and views and starts the request. The
 * callback fills arrayList, then either showTabs builds one TabFragment per subcategory and swaps
 * them by hiding and showing, or the recycler gets a Sub_Category_Adapter.
 * Constaints.HomeCategory, TabFragment.subCategoryIds and TabFragment.position are static, so they
 * are shared with other classes.
 */
package digi.coders.freshveg4u.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.adapter.Sub_Category_Adapter;
import digi.coders.freshveg4u.fragment.TabFragment;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.model.SubCategoryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The subcategories of the category in extra "categoryid". From a home category
 * (Constaints.HomeCategory) each is a tab of products of all shops; from a shop, a list that opens
 * that shop's products.
 */
public class SubCategoryActivity extends AppCompatActivity {

    /**
     * Filled in reply order; fragments and the tabs are both built from it in that same order, so
     * index i means the same subcategory in all three.
     */
    ArrayList<SubCategoryModel> arrayList = new ArrayList<>();
    /**
     * Index i holds the fragment for tab i; the tab listener looks fragments up by tab position.
     */
    ArrayList<TabFragment> fragments = new ArrayList<>();
    RecyclerView recyclerView;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here only because setSupportActionBar has just
        // installed the toolbar.
        getSupportActionBar().setTitle("Sub Category");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon closes this screen rather than navigating to a declared parent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler);
        tabLayout = findViewById(R.id.tabs);
        // getExtras() is null when the intent carries no extras, and this line would then throw;
        // every caller must put "categoryid".
        showSubCategory(getIntent().getExtras().getString("categoryid"));
    }

    public void showSubCategory(String categoryid) {
        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // The second argument is a fixed "2"; the reply comes back through the callback on the
        // main thread, because of the executor set in RetrofitClientInstance.
        Call<JsonObject> call = service.subcategory(categoryid, "2");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // Gson writes the JsonObject back to text so org.json can parse it; a null
                    // body becomes the text "null", which is not an object, so the parse throws
                    // and the catch below shows it.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    // Any res other than "success" leaves arrayList empty but still falls through
                    // to the display code, so an empty tab bar or list is shown.
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // A missing key throws JSONException, which ends the loop and skips
                            // the display code; rows already added stay in arrayList.
                            arrayList.add(new SubCategoryModel(object.getString("SubCategoryId"),
                                    object.getString("SubCategoryName"), object.getString("SubCategoryImage")));
                        }
                    }
                    // HomeFragment sets this flag to "HomeCategory" just before it starts this
                    // screen; any other value takes the shop-path list.
                    if (Constaints.HomeCategory.equals("HomeCategory")) {
                        showTabs();
                    } else {
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setAdapter(new Sub_Category_Adapter(getApplicationContext(), arrayList));
                    }
                } catch (Exception e) {
                    // Shows the exception's own toString as the message.
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures are dropped with no message, leaving the screen empty.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) { }
        });
    }

    /**
     * TabFragment.subCategoryIds is static and only grows, so it is cleared before the tabs fill it
     * in order.
     * A tab's view is made once, when it is first shown, with TabFragment.position at that tab.
     */
    private void showTabs() {
        recyclerView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.container).setVisibility(View.VISIBLE);
        TabFragment.subCategoryIds.clear();
        for (SubCategoryModel model : arrayList) {
            // Each fragment is created here but attached only when its tab is first selected.
            fragments.add(TabFragment.newInstance(model.getId()));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TabFragment fragment = fragments.get(tab.getPosition());
                // An already attached fragment is shown again with its view and loaded list
                // intact.
                if (fragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
                } else {
                    TabFragment.position = tab.getPosition();
                    // commitNow runs the add before returning, so the fragment's view is made
                    // while position still holds this tab's index.
                    getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitNow();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout calls unselect for the old tab before select for the new one; hiding
                // rather than removing keeps each tab's fragment and list.
                getSupportFragmentManager().beginTransaction().hide(fragments.get(tab.getPosition())).commitNow();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        // Tabs are added only after the listener is in place: adding the first tab to an empty
        // TabLayout selects it, which fires onTabSelected and attaches fragment 0. With no
        // subcategories, no fragment is ever attached.
        for (SubCategoryModel model : arrayList) {
            tabLayout.addTab(tabLayout.newTab().setText(model.getName()));
        }
    }
}
