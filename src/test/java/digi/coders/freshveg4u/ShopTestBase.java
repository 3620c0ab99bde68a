package digi.coders.freshveg4u;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import digi.coders.freshveg4u.activity.HomeActivity;
import digi.coders.freshveg4u.activity.LocationActivity;
import digi.coders.freshveg4u.activity.StartActivity;
import digi.coders.freshveg4u.activity.WalkTroughActivity;
import digi.coders.freshveg4u.helper.Constaints;
import digi.coders.freshveg4u.helper.SharedPrefManager;
import digi.coders.freshveg4u.helper.SharedPrefManagerLocation;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Runs the app under Robolectric against the stand-in server, and drives its screens as a user
 * would: click, type, follow the screen that opens, wait for the server's reply.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    static ShopServer server;

    @Before
    public void startShop() throws Exception {
        if (server == null) {
            server = new ShopServer();
            Constaints.BASE_URL = server.baseUrl();
        }
        server.reset();
        // Each test has a new application: the app's singletons and one-shot flags start anew.
        for (Class<?> holder : new Class<?>[] {SharedPrefManager.class, SharedPrefManagerLocation.class, Constaints.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && !field.getName().equals("BASE_URL")) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == String.class ? "" : null);
                }
            }
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main thread until the condition holds, as the replies of the server come in. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the app opened last, started as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) {
        waitFor(expected.getSimpleName(), () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("expected " + expected.getSimpleName() + " but " + intent.getComponent().getClassName() + " opened");
        }
        return launch(expected, intent);
    }

    static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows that a list shows, once it shows at least min of them. */
    static List<View> rows(RecyclerView list, int min) {
        waitFor(min + " rows", () -> list.getAdapter() != null && shown(list).size() >= min);
        return shown(list);
    }

    /** The row whose view id shows the text, once the list shows it. */
    static View row(RecyclerView list, int id, String text) {
        waitFor("a row " + text, () -> shown(list).stream().anyMatch(row -> text(row, id).equals(text)));
        return shown(list).stream().filter(row -> text(row, id).equals(text)).findFirst().get();
    }

    /** The texts of one view id in the rows of a list, once it shows count rows. */
    static List<String> texts(RecyclerView list, int id, int count) {
        return rows(list, count).stream().map(row -> text(row, id)).toList();
    }

    /** Lays the list out at full length and gives its rows. */
    static List<View> shown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10_000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** From the launcher to the sign-in screen. */
    static StartActivity signInScreen() {
        WalkTroughActivity walkthrough = launch(WalkTroughActivity.class, null);
        click(walkthrough, R.id.startup);
        return next(StartActivity.class);
    }

    /** Signs the first user in from the app's start, picks the area unless one is stored, and returns home. */
    static HomeActivity home(String area) {
        StartActivity start = signInScreen();
        type(start, R.id.username, "9876543210");
        type(start, R.id.password, "fresh123");
        boolean areaStored = SharedPrefManagerLocation.getInstance(start).isLoggedIn();
        click(start, R.id.login);
        if (!areaStored) {
            LocationActivity location = next(LocationActivity.class);
            for (View row : rows(location.findViewById(R.id.recycler), 4)) {
                if (text(row, R.id.search_txt).equals(area)) click(row);
            }
        }
        return next(HomeActivity.class);
    }

    /** A form post to the stand-in server, as the app sends one: arranges or reads its state. */
    static String post(String file, String... fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + file).openConnection();
            connection.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], UTF_8));
            }
            connection.getOutputStream().write(form.toString().getBytes(UTF_8));
            return new String(connection.getInputStream().readAllBytes(), UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The quantity of a product in the first user's cart, on the server. */
    static int inCart(String productId) {
        JsonObject cart = JsonParser.parseString(post("cart.php", "UserId", "1", "AreaId", "1", "Flag", "2"))
                .getAsJsonArray().get(0).getAsJsonObject();
        for (JsonElement item : cart.getAsJsonArray("msg")) {
            if (item.getAsJsonObject().get("ProductId").getAsString().equals(productId)) {
                return item.getAsJsonObject().get("ProductQuantity").getAsInt();
            }
        }
        return 0;
    }

    static AlertDialog dialog(String title) {
        waitFor("the dialog " + title, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog dialog && dialog.isShowing()
                && title.equals(title(dialog)));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        return text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
