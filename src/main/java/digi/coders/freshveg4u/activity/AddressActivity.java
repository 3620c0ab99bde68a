/*
 * A form screen for adding a delivery address: name, email, mobile and street are typed in, while
 * city and pin code are picked from two spinners that are filled from the server. onCreate wires
 * the views and listeners, then requests the city list. When the shared Constaints.EdtAddress flag
 * equals "EdtAddress", it also clears the flag and prefills the text fields from the address whose
 * id arrives as the "Aid" extra. Choosing a city stores its id and requests that city's pin codes,
 * and choosing a pin code stores its id. Save copies the text fields into the string fields and
 * runs the validation, which sends the address and opens ManageAddressActivity on success.
 */
package digi.coders.freshveg4u.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.model.LocationModel;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressActivity extends AppCompatActivity {

    EditText etName, etEmail, etMobile, etAddress;
    TextView Save;
    /**
     * stCity and pincode hold ids taken from LocationModel.getId, not the names shown in the
     * spinners. They start empty so that validation can tell when nothing has been picked.
     */
    String name, mobile, address, stCity = "", email,pincode = "";
    Spinner city, Pincode;
    /**
     * Each list holds its models in the same order as the strings in the matching spinner adapter,
     * so spinner position i maps to get(i): arrayList for cities, arrayList1 for pin codes.
     */
    ArrayList<LocationModel> arrayList = new ArrayList<>();
    ArrayList<LocationModel> arrayList1 = new ArrayList<>();
    ProgressDialog loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);

        // One dialog is reused by addAddress for every submit.
        loadingBar = new ProgressDialog(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Address");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {finish();
            }
        });

        Pincode = findViewById(R.id.pincode);
        city = findViewById(R.id.city);
        etName = findViewById(R.id.name);
        etEmail = findViewById(R.id.email);
        etMobile=findViewById(R.id.mobile);
        etAddress=findViewById(R.id.address);

        city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // A spinner selects its first item once an adapter is set, so this also runs as
                // soon as the city list arrives and loads the pin codes of the first city.
                stCity =arrayList.get(i).getId();
                showPincode(stCity,"2");
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        Pincode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
               // Position i is valid only while arrayList1 matches the adapter that showPincode
               // set last.
               pincode =arrayList1.get(i).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        Save = findViewById(R.id.save);
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fields are read at click time so that validation and addAddress see the
                // current text.
                name = etName.getText().toString();
                mobile = etMobile.getText().toString();
                email = etEmail.getText().toString();
                address = etAddress.getText().toString();

                RegistrationValidation();
            }
        });
        // Called after the listeners are attached, so the automatic first selection reaches the
        // city listener.
        showCity();

        // The static flag is cleared at once, so a later opening of this screen without it starts
        // empty.
        if (Constaints.EdtAddress.equals("EdtAddress")){
            Constaints.EdtAddress="";
            // Assumes the starting intent has extras that carry "Aid" whenever the flag is set.
            String id=getIntent().getExtras().getString("Aid");
            ShowAddress(id);
        }
    }

    /**
     * Checks run in order and stop at the first failure. The address is sent only when every check
     * passes. stCity and pincode start empty and are assigned only by the spinner listeners.
     */
    private void RegistrationValidation() {
        if (name.equals("")) {
            etName.setError("Please Enter Name");
            etName.requestFocus();
        }
        else if (!Pattern.compile("^[a-zA-Z\\s]*$").matcher(name).matches()) {
            etName.setError("Please Enter Valid Name");
            etName.requestFocus();
        }
        else if (mobile.equals("")) {
            etMobile.setError("Please Enter Mobile Number");
            etMobile.requestFocus();
        }
        else if (address.equals("")) {
            etAddress.setError("Please Enter Address");
            etAddress.requestFocus();
        }
        else if (stCity.equals("")) {
            // A Spinner has no setError, so only focus moves to it and no message is shown.
            city.requestFocus();
        }
        else if (pincode.equals("")) {
            Pincode.requestFocus();
        }
        else if (mobile.length() != 10) {
            etMobile.setError("Please Enter Valid Mobile Number");
            etMobile.requestFocus();
        }
        else {
            addAddress();
        }
    }

    public void showCity(){

        // Emptied before the request so that the reply rebuilds the list from nothing.
        arrayList.clear();

        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonObject> call1 = service.City("1");

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObject;

                try {
                    // Gson turns the body back into text so that org.json can parse it; a null
                    // body becomes "null", which JSONObject rejects, and the error is shown as a
                    // toast.
                    jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("msg");

                        // Filled index by index alongside arrayList, keeping adapter positions and
                        // model positions aligned.
                        String[]  stringArray = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            LocationModel model = new LocationModel(object.getString("CityId"),object.getString("CityName"));
                            stringArray[i] = object.getString("CityName");
                            arrayList.add(model);
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, stringArray);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        city.setAdapter(arrayAdapter);
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Loads the pincodes of the city with this id, which the city listener passes.
     */
    public void showPincode(String cityId,String type){

        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonObject> call1 = service.pincode(cityId,type);

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObject;

                try {
                    jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("msg");
                        // Cleared with the new adapter, so that positions in arrayList1 line up
                        // with the pincode adapter that shows, while the new city's list loads too.
                        arrayList1.clear();

                        String[]  stringArray = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            // The id kept for submission is PinId, while the spinner shows
                            // PinNumber.
                            LocationModel model = new LocationModel(object.getString("PinId"),object.getString("PinNumber"));
                            stringArray[i] = object.getString("PinNumber");
                            arrayList1.add(model);
                        }

                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, stringArray);
                        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        Pincode.setAdapter(arrayAdapter);
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    public void addAddress() {
        loadingBar.setTitle("Add Address");
        loadingBar.setMessage("Please wait, while we are checking the credentials.");
        loadingBar.setCanceledOnTouchOutside(false);
        loadingBar.show();

        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        // The user id comes from the stored login; the values are sent as read at Save time.
        Call<JsonArray> call = service.addAddress(SharedPrefManager.getInstance(getApplicationContext()).getUser().getUserId(),
                name,email,mobile,stCity,pincode,address,"1");

        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                JSONObject jsonObject;
                try {
                    // Dismissed before parsing, so the dialog closes even when the reply cannot be
                    // read.
                    loadingBar.dismiss();
                    // The reply is an array whose first element carries "res" and "msg".
                    jsonObject = new JSONArray(new Gson().toJson(response.body())).getJSONObject(0);
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        Intent intent=new Intent(getApplicationContext(), ManageAddressActivity.class);
                        startActivity(intent);
                        // finish removes the form, so Back from the address list does not return
                        // to it.
                        finish();
                    } else {
                        // On any result other than success, the server's "msg" text is shown to
                        // the user.
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // The dialog closes on a network failure, but no message is shown.
                loadingBar.dismiss();
            }
        });
    }

    public void ShowAddress(String id){
        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonObject> call1 = service.ShowAddress(id,"4");

        call1.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JSONObject jsonObject;

                try {
                    jsonObject=new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equalsIgnoreCase("success")){
                        JSONArray array=jsonObject.getJSONArray("msg");
                        // Only the first record of "msg" is used to fill the fields.
                        JSONObject object1=array.getJSONObject(0);
                        etName.setText(object1.getString("UserName"));
                        etMobile.setText(object1.getString("UserMobile"));
                        etEmail.setText(object1.getString("UserEmail"));
                        // Only the street text: city and pin code are chosen with the spinners,
                        // which are not set from this record.
                        etAddress.setText(object1.getString("UserAddress"));
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),""+e,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }
}
