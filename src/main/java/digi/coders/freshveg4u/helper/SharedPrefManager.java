/*
 * Keeps the logged-in user's details in a private SharedPreferences file through one shared
 * instance. userLogin writes every field of a UserDetail, isLoggedIn tests only the mobile key,
 * getUser rebuilds a UserDetail from the stored keys, and logout wipes the file. Every method
 * reads the file through the static context taken on the first getInstance call.
 */
package digi.coders.freshveg4u.helper;

import android.content.Context;
import android.content.SharedPreferences;

import digi.coders.freshveg4u.model.UserDetail;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "simplifiedcodingsharedpref";
    private static final String KEY_EMAIL = "keyEmail";
    private static final String KEY_MOBILE = "keymobile";
    private static final String KEY_PINCODE = "keypincode";
    private static final String KEY_ADDRESS = "keyaddress";
    private static final String KEY_NAME = "keyname";
    private static final String KEY_CITYID = "keycityid";
    private static final String Key_Id = "keyid";
    private static final String KEY_LOCALITYID = "keylocalityid";
 private static final String KEY_CITY = "keycity";
 private static final String KEY_LOCALITY = "keylocality";
    private static final String KEY_PINCODEID = "keypincodeid";
    /**
     * Static and set only once, because later getInstance calls skip the constructor; the first
     * context passed is kept for the life of the process.
     */
    private static Context mCtx;
    private static SharedPrefManager mInstance;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }


    /**
     * synchronized so two threads calling at once cannot each build an instance and overwrite
     * mInstance.
     */
    public static synchronized SharedPrefManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    /**
     * apply writes to disk in the background but updates the in-memory preferences at once, so
     * isLoggedIn called right after already sees the user.
     */
    public void userLogin(UserDetail userDetail) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_MOBILE, userDetail.getMobile());
        editor.putString(Key_Id, userDetail.getUserId());
        editor.putString(KEY_EMAIL, userDetail.getEmail());
        editor.putString(KEY_NAME, userDetail.getName());
        editor.putString(KEY_PINCODE, userDetail.getPincode());
        editor.putString(KEY_ADDRESS, userDetail.getAddress());
        editor.putString(KEY_CITYID, userDetail.getCityid());
        editor.putString(KEY_LOCALITYID, userDetail.getLocalityid());
       editor.putString(KEY_CITY, userDetail.getCity());
       editor.putString(KEY_LOCALITY, userDetail.getLocality());
        editor.putString(KEY_PINCODEID, userDetail.getPincodeid());
        editor.apply();
    }

    /**
     * Login is judged only by the mobile key. putString with a null value removes the key, so
     * saving a UserDetail whose mobile is null leaves this false.
     */
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_MOBILE, null) != null;
    }

    /**
     * Arguments must follow the UserDetail constructor's order: id, name, email, mobile, pincode,
     * address, city id, locality id, city, locality, pincode id. Any key never written comes back
     * null.
     */
    public UserDetail getUser() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return new UserDetail(
                sharedPreferences.getString(Key_Id, null),
                sharedPreferences.getString(KEY_NAME, null),
                sharedPreferences.getString(KEY_EMAIL, null),
                sharedPreferences.getString(KEY_MOBILE, null),
                sharedPreferences.getString(KEY_PINCODE, null),
                sharedPreferences.getString(KEY_ADDRESS, null),
                sharedPreferences.getString(KEY_CITYID, null),
                sharedPreferences.getString(KEY_LOCALITYID, null)
                ,sharedPreferences.getString(KEY_CITY, null),
                sharedPreferences.getString(KEY_LOCALITY, null)
                ,sharedPreferences.getString(KEY_PINCODEID, null)

        );
    }

    /**
     * Clears only this user file; the location file kept by SharedPrefManagerLocation stays as it
     * is.
     */
    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }

}
