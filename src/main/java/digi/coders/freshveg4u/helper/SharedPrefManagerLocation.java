/*
 * Stores one chosen location, an id and a name, in its own SharedPreferences file, using the same
 * singleton pattern as SharedPrefManager. userLocation writes both values, isLoggedIn reports
 * whether an id is stored, locationModel rebuilds a LocationModel from them, and logout clears the
 * file.
 */
package digi.coders.freshveg4u.helper;

import android.content.Context;
import android.content.SharedPreferences;

import digi.coders.freshveg4u.model.LocationModel;

public class SharedPrefManagerLocation {

    /**
     * A file name separate from SharedPrefManager's, so the repeated key strings keyname and keyid
     * do not clash with the user's keys.
     */
    private static final String SHARED_PREF_NAME = "simplifiedcodingsharedpreffff";
    private static final String KEY_NAME = "keyname";
    private static final String Key_Id = "keyid";
    private static Context mCtx;
    private static SharedPrefManagerLocation mInstance;

    private SharedPrefManagerLocation(Context context) {
        mCtx = context;
    }


    public static synchronized SharedPrefManagerLocation getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharedPrefManagerLocation(context);
        }
        return mInstance;
    }

    public void userLocation(LocationModel model) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(Key_Id, model.getId());
        editor.putString(KEY_NAME, model.getName());
        editor.apply();
    }

    /**
     * True once a location id has been saved; it says nothing about whether a user is logged in.
     */
    public boolean isLoggedIn() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(Key_Id, null) != null;
    }

    public LocationModel locationModel() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Arguments follow the LocationModel constructor's order, id then name, and both are null
        // before userLocation has run.
        return new LocationModel(
                sharedPreferences.getString(Key_Id, null),
                sharedPreferences.getString(KEY_NAME, null)
        );
    }

    /**
     * Removes both stored values, so isLoggedIn returns false afterwards.
     */
    public void logout() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }


}
