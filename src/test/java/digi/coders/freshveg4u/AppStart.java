/*
 * Drives the app from text commands. A single JUnit test launches the launcher activity under
 * Robolectric, then reads standard input line by line, applies each command to the screen in front
 * and prints that screen. main runs this test through JUnitCore and exits with 0 on success or 1
 * on failure. screens is a stack of launched activities kept in step by show(), which waits for
 * replies, launches any activity the app has started and drops finished ones.
 */
package digi.coders.freshveg4u;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (see README): launches the manifest's MAIN/LAUNCHER activity under Robolectric,
 * against the stand-in server from stubs/, and acts out lines of standard input on the screen in
 * front, printing that screen after each:
 * click ID | type ID TEXT | pick SPINNER-ID N | row LIST-ID N [ID] | yes | no | back
 */
public class AppStart extends ShopTestBase {

    /**
     * Runs the test outside a build tool; failure traces are printed before the exit status is
     * set.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The last element is the screen in front; every command acts on it.
     */
    private final List<Activity> screens = new ArrayList<>();
    /**
     * The count of toasts already reported, so that each show() reports only toasts that are new.
     */
    private int toasts;

    @Test
    public void run() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is the one started.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        screens.add(launch(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher));
        show();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            // Splits into at most three parts, so the TEXT of "type ID TEXT" keeps its spaces; for
            // "row", the third part is split again below.
            String[] words = line.trim().split(" ", 3);
            // The front screen is fixed before the command runs; screens it opens are picked up
            // only by show().
            Activity screen = screens.get(screens.size() - 1);
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "click" -> click(screen, id(words[1]));
                    // "type ID" with no text types an empty string, which clears the field.
                    case "type" -> type(screen, id(words[1]), words.length > 2 ? words[2] : "");
                    case "pick" -> ((Spinner) screen.findViewById(id(words[1]))).setSelection(Integer.parseInt(words[2]));
                    case "row" -> {
                        String[] where = words[2].split(" ");
                        // rows is asked for at least N+1 rows, then row N is taken. Example: "row
                        // recycler 2 plus" gives where = ["2", "plus"], waits for 3 rows, and
                        // clicks the view with id plus inside the third row.
                        View row = rows(screen.findViewById(id(words[1])), Integer.parseInt(where[0]) + 1).get(Integer.parseInt(where[0]));
                        click(where.length > 1 ? row.findViewById(id(where[1])) : row);
                    }
                    // Expects the latest dialog to be an AlertDialog; otherwise the cast throws
                    // and is reported below.
                    case "yes", "no" -> click(((AlertDialog) ShadowDialog.getLatestDialog())
                            .getButton(words[0].equals("yes") ? Dialog.BUTTON_POSITIVE : Dialog.BUTTON_NEGATIVE));
                    case "back" -> screen.onBackPressed();
                    // A blank line only reprints the screen.
                    case "" -> { }
                    default -> System.out.println("  unknown command: " + words[0]);
                }
            } catch (RuntimeException | AssertionError e) {
                System.out.println("  could not: " + e);
            }
            show();
        }
    }

    private int id(String name) {
        // getIdentifier returns 0 for an unknown name; findViewById(0) then yields null, and the
        // command fails with an exception that the loop reports.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "digi.coders.freshveg4u");
    }

    /** Lets the server's replies land, follows the screens that opened or closed, and prints the one in front. */
    private void show() {
        // Waits, then checks whether the app started an activity; if it did, launches it and waits
        // again, since the new screen may start another. The loop ends only after a wait in which
        // nothing new was started.
        for (boolean opened = true; opened; ) {
            long end = System.currentTimeMillis() + 1500;
            // The condition turns true only once 1500 ms of wall-clock time have passed, so each
            // round waits at least that long.
            waitFor("replies", () -> System.currentTimeMillis() > end);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened = started != null;
            if (opened) {
                try {
                    screens.add(launch(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started));
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Finished activities are dropped only after all launches, so "back" or a screen calling
        // finish() brings the previous one to the front. If every screen has finished, the list is
        // empty and the get below throws.
        screens.removeIf(Activity::isFinishing);
        Activity screen = screens.get(screens.size() - 1);
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        // Only the latest toast's text is printed, even when several appeared since the last
        // show().
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog dialog && dialog.isShowing()) {
            System.out.println("  dialog: " + title(dialog) + " [yes/no]");
        }
    }

    private void print(View view, String indent) {
        // A view that is not shown is skipped along with its whole subtree.
        if (!view.isShown()) return;
        // Only app resource ids, whose top byte is 0x7f (for example 0x7f0a0123 >> 24 == 0x7f),
        // get a name; views without an id or with framework ids get "".
        String name = view.getId() > 0 && view.getId() >> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A text view is printed only if it has a name and either text or an error; otherwise, not
        // being a ViewGroup, it prints nothing.
        if (view instanceof TextView text && (text.length() > 0 || text.getError() != null) && !name.isEmpty()) {
            System.out.println(indent + name + ": " + text.getText() + (text.getError() != null ? "  (error: " + text.getError() + ")" : ""));
        } else if (view instanceof ViewPager pager && pager.getAdapter() != null) {
            System.out.println(indent + name + ": " + pager.getAdapter().getCount() + " pages");
        } else if (view instanceof Spinner spinner && spinner.getSelectedItem() != null) {
            // A spinner prints its selection as "item (position of count)" and its children are
            // skipped.
            System.out.println(indent + name + ": " + spinner.getSelectedItem() + " (" + spinner.getSelectedItemPosition()
                    + " of " + spinner.getCount() + ")");
            return;
        } else if (view instanceof ListView list && list.getAdapter() != null) {
            System.out.println(indent + name + ": " + list.getCount() + " rows");
            for (int i = 0; i < list.getCount(); i++) System.out.println(indent + "  " + i + " " + list.getItemAtPosition(i));
            return;
        } else if (view instanceof CircleIndicator dots) {
            System.out.println(indent + name + ": " + dots.getChildCount() + " dots");
            return;
        } else if (view instanceof RecyclerView list) {
            List<View> rows = shown(list);
            System.out.println(indent + name + ": " + rows.size() + " rows");
            for (int i = 0; i < rows.size(); i++) print(rows.get(i), indent + "  " + i + " ");
            return;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent);
        }
    }
}
