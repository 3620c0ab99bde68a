/*
 * Covers signing in, going on as a guest, picking the delivery area and what home opens, driving
 * each screen through the base class helpers against a server reset before every test. Two stores
 * matter throughout: SharedPrefManager holds the signed-in user and SharedPrefManagerLocation
 * holds the chosen area. Because they are separate, logging out of one keeps the other. Whether an
 * area is stored decides if sign-in or skip goes to the area list or straight home.
 */
package digi.coders.freshveg4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import digi.coders.freshveg4u.activity.CartActivity;
import digi.coders.freshveg4u.activity.HomeActivity;
import digi.coders.freshveg4u.activity.LocationActivity;
import digi.coders.freshveg4u.activity.ManageAddressActivity;
import digi.coders.freshveg4u.activity.RefundPolicyActivity;
import digi.coders.freshveg4u.activity.ShowShopActivity;
import digi.coders.freshveg4u.activity.StartActivity;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.helper.SharedPrefManagerLocation;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class SignInAndHomeTest extends ShopTestBase {

    /**
     * The application context that the preference singletons are read through.
     */
    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void goodCredentialsStoreTheUserAndOpenTheAreaList() {
        // An email works as the username, as a mobile number does in home. The user stored from
        // the reply carries id, mobile and city, and the sign-in screen finishes.
        StartActivity start = signInScreen();
        type(start, R.id.username, "asha@example.com");
        type(start, R.id.password, "fresh123");
        click(start, R.id.login);
        next(LocationActivity.class);
        assertTrue(SharedPrefManager.getInstance(app()).isLoggedIn());
        assertEquals("1", SharedPrefManager.getInstance(app()).getUser().getUserId());
        assertEquals("9876543210", SharedPrefManager.getInstance(app()).getUser().getMobile());
        assertEquals("Lucknow", SharedPrefManager.getInstance(app()).getUser().getCity());
        assertTrue(start.isFinishing());
    }

    @Test
    public void emptyFieldsShowTheirErrorAndAWrongPasswordToastsTheServersMessage() {
        StartActivity start = signInScreen();
        // Empty fields are checked username first, so the password error only shows once a
        // username has been typed.
        click(start, R.id.login);
        assertEquals("Please Enter Mobile Number or Email", ((EditText) start.findViewById(R.id.username)).getError().toString());
        type(start, R.id.username, "9876543210");
        click(start, R.id.login);
        assertEquals("Please Enter Password", ((EditText) start.findViewById(R.id.password)).getError().toString());

        type(start, R.id.password, "wrong");
        click(start, R.id.login);
        // The refusal reaches the user as a toast. No user is stored and no screen opens, since
        // next in signInScreen already took the sign-in screen's own start.
        waitFor("the refusal", () -> "Invalid mobile, email or password".equals(toast()));
        assertFalse(SharedPrefManager.getInstance(app()).isLoggedIn());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aGuestGoesOnUnsignedAndAStoredAreaSkipsTheAreaList() {
        // Skip goes on unsigned, and with no area stored yet it opens the area list.
        click(signInScreen(), R.id.skip);
        next(LocationActivity.class);
        assertFalse(SharedPrefManager.getInstance(app()).isLoggedIn());

        // home signs in and stores Aliganj. Logging the user out keeps the area, so skip now goes
        // straight home.
        home("Aliganj");
        SharedPrefManager.getInstance(app()).logout();
        click(signInScreen(), R.id.skip);
        next(HomeActivity.class);
    }

    @Test
    public void theAreaListNarrowsAsTypedAndATapStoresTheAreaAndOpensHome() {
        click(signInScreen(), R.id.skip);
        LocationActivity location = next(LocationActivity.class);
        RecyclerView list = location.findViewById(R.id.recycler);
        assertEquals(List.of("Civil Lines", "Gomti Nagar", "Hazratganj", "Aliganj"), texts(list, R.id.search_txt, 4));

        // Filtering ignores case and matches inside names, so "GOM" and "nagar" both leave only
        // Gomti Nagar, and an empty search restores all four.
        type(location, R.id.search, "GOM");
        assertEquals(List.of("Gomti Nagar"), texts(list, R.id.search_txt, 1));
        type(location, R.id.search, "");
        assertEquals(4, rows(list, 4).size());

        type(location, R.id.search, "nagar");
        // The tap stores the area, id 2 for Gomti Nagar, both in the preferences and in the static
        // locationModel, and the area list finishes.
        click(rows(list, 1).get(0));
        next(HomeActivity.class);
        assertEquals("2", SharedPrefManagerLocation.getInstance(app()).locationModel().getId());
        assertEquals("Gomti Nagar", LocationActivity.locationModel.getName());
        assertTrue(location.isFinishing());
    }

    @Test
    public void homeShowsTheCategoriesAndEachWayOnOpensItsScreen() {
        HomeActivity home = home("Civil Lines");
        assertEquals(List.of("Vegetables", "Fruits"), texts(home.findViewById(R.id.category_recycler), R.id.title, 2));

        // The same home stays open, so its items are clicked one after another. Opening addresses
        // this way sets MyAddressFromDrawer, which startShop clears to empty before each test.
        click(home, R.id.shops);
        next(ShowShopActivity.class);
        click(home, R.id.cart);
        next(CartActivity.class);
        click(home, R.id.my_address);
        next(ManageAddressActivity.class);
        assertEquals("MyAddressFromDrawer", Constaints.MyAddressFromDrawer);
    }

    @Test
    public void refundPolicyLoadsAfterItsBarAndBackReturnsHome() {
        HomeActivity home = home("Civil Lines");
        click(home, R.id.refund_policy);
        RefundPolicyActivity refund = next(RefundPolicyActivity.class);
        // Opening the refund page finishes home, so back has to start home anew.
        assertTrue(home.isFinishing());
        WebView page = refund.findViewById(R.id.webview);
        // Until the page counts as loaded, the progress bar shows and the web view is hidden;
        // three seconds of main looper idle swap them.
        assertEquals(View.VISIBLE, refund.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, page.getVisibility());
        assertEquals("http://store.example/Refend_policy.php", shadowOf(page).getLastLoadedUrl());
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, refund.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());

        refund.onBackPressed();
        next(HomeActivity.class);
        assertTrue(refund.isFinishing());

        // With no active network the screen only toasts that the internet is unavailable.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch(RefundPolicyActivity.class, null);
        assertEquals("Internet Not Available", toast());
    }

    @Test
    public void logoutClearsTheUserKeepsTheAreaAndOpensSignIn() {
        HomeActivity home = home("Hazratganj");
        // Logout clears the user but leaves the area stored as Hazratganj, then opens sign-in and
        // finishes home.
        click(home, R.id.logout);
        next(StartActivity.class);
        assertFalse(SharedPrefManager.getInstance(app()).isLoggedIn());
        assertEquals("Hazratganj", SharedPrefManagerLocation.getInstance(app()).locationModel().getName());
        assertTrue(home.isFinishing());
    }
}
