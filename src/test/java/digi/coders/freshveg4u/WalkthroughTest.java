/*
 * Checks under Robolectric that the app's launcher intent opens WalkTroughActivity, that its pager
 * and dot indicator both count three, and that tapping the startup view leads to StartActivity
 * while the walkthrough finishes.
 */
package digi.coders.freshveg4u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import digi.coders.freshveg4u.activity.StartActivity;
import digi.coders.freshveg4u.activity.WalkTroughActivity;

import me.relex.circleindicator.CircleIndicator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WalkthroughTest extends ShopTestBase {

    @Test
    public void theLauncherShowsIntroPagesWithMatchingDotsAndStartupOpensSignIn() {
        // Resolved from the manifest; with no launcher activity this is null and the next line
        // throws.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WalkTroughActivity.class.getName(), launcher.getComponent().getClassName());

        WalkTroughActivity walkthrough = launch(WalkTroughActivity.class, launcher);
        ViewPager pager = walkthrough.findViewById(R.id.walk_trough);
        CircleIndicator dots = walkthrough.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        click(walkthrough, R.id.startup);
        next(StartActivity.class);
        // True only once the walkthrough has called finish, so Back from StartActivity won't
        // return to it.
        assertTrue(walkthrough.isFinishing());
    }
}
