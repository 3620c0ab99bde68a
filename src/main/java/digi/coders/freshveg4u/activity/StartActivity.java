/*
 * Signs a user in or lets a guest continue, then sends them on to the shop. The Login handler
 * checks for empty fields and stores the text in username and password, which sendLogin then
 * sends. A successful reply is saved as a UserDetail in SharedPrefManager. Both login and the Skip
 * button end in openShop. openShop chooses between the area picker and the home screen by whether
 * SharedPrefManagerLocation holds an area, and finishes this screen.
 */
package digi.coders.freshveg4u.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import digi.coders.freshveg4u.R;
import digi.coders.freshveg4u.helper.GetDataServices;
import digi.coders.freshveg4u.helper.RetrofitClientInstance;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.helper.SharedPrefManagerLocation;
import digi.coders.freshveg4u.model.UserDetail;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in screen. A guest may go on without signing in; the shop then asks to log in where it
 * needs a user.
 */
public class StartActivity extends AppCompatActivity {

    EditText etUserName, etPassword;
    TextView Login, Skip;
    /**
     * The Login handler writes these just before sendLogin reads them; sendLogin takes no
     * parameters of its own.
     */
    String username, password;
    ProgressDialog loadingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        loadingBar = new ProgressDialog(this);
        etUserName = findViewById(R.id.username);
        etPassword = findViewById(R.id.password);
        Login = findViewById(R.id.login);
        Skip = findViewById(R.id.skip);

        Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                username = etUserName.getText().toString();
                password = etPassword.getText().toString();
                // Only the empty string is rejected, so a value of spaces passes on to the server.
                // The username is checked first, so at most one error shows per tap.
                if (username.equals("")) {
                    etUserName.setError("Please Enter Mobile Number or Email");
                    etUserName.requestFocus();
                } else if (password.equals("")) {
                    etPassword.setError("Please Enter Password");
                    etPassword.requestFocus();
                } else {
                    sendLogin();
                }
            }
        });
        Skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A guest goes through the same routing as a signed-in user, but with no user
                // stored.
                openShop();
            }
        });
    }

    /**
     * The area list comes first while no delivery area is stored.
     */
    private void openShop() {
        Intent intent;
        if (SharedPrefManagerLocation.getInstance(getApplicationContext()).isLoggedIn()) {
            intent = new Intent(getApplicationContext(), HomeActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), LocationActivity.class);
        }
        startActivity(intent);
        // Finished so that back from the next screen does not return here.
        finish();
    }

    public void sendLogin() {
        loadingBar.setTitle("Login");
        loadingBar.setMessage("Please wait, while we are checking the credentials.");
        loadingBar.setCanceledOnTouchOutside(false);
        loadingBar.show();

        GetDataServices service = RetrofitClientInstance.getRetrofitInstance().create(GetDataServices.class);
        Call<JsonArray> call = service.sendLogin(username, password, "1");
        call.enqueue(new Callback<JsonArray>() {
            @Override
            public void onResponse(Call<JsonArray> call, Response<JsonArray> response) {
                try {
                    // Dismissed before parsing, so an error below cannot leave the dialog on
                    // screen.
                    loadingBar.dismiss();
                    // The reply is a JSON array whose first object holds res and the user fields.
                    // An empty array throws into the catch.
                    JSONObject jsonObject = new JSONArray(new Gson().toJson(response.body())).getJSONObject(0);
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        // The eleven strings go to UserDetail by position, so their order must
                        // match its constructor. A missing key throws before anything is stored.
                        SharedPrefManager.getInstance(getApplicationContext()).userLogin(new UserDetail(
                                jsonObject.getString("UserId"), jsonObject.getString("UserName"),
                                jsonObject.getString("UserEmail"), jsonObject.getString("UserMobile"),
                                jsonObject.getString("UserPincode"), jsonObject.getString("UserAddress"),
                                jsonObject.getString("UserCityId"), jsonObject.getString("UserLocalityId"),
                                jsonObject.getString("UserCity"), jsonObject.getString("UserLocality"),
                                jsonObject.getString("UserPincodeId")));
                        // Routing runs only after the user is stored, so the next screens can read
                        // it.
                        openShop();
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonArray> call, Throwable t) {
                // A network failure only closes the dialog; the fields keep their text for another
                // try.
                loadingBar.dismiss();
            }
        });
    }
}
