package digi.coders.freshveg4u;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import digi.coders.freshveg4u.helper.Constaints;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        for (Class<?> holder : new Class<?>[] {Class.forName("digi.coders.freshveg4u.helper.SharedPrefManager"),
                Class.forName("digi.coders.freshveg4u.helper.SharedPrefManagerLocation"), Constaints.class}) {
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
        List<View> rows = new ArrayList<>();
        waitFor(min + " rows", () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 10_000);
            rows.clear();
            for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
            return list.getAdapter() != null && rows.size() >= min;
        });
        return rows;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
