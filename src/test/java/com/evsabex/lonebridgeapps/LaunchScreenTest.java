/*
 * Checks the launch screen's first state and what its two buttons do. A paused executor holds back
 * background loading. Each test can look at the screen while a load is pending, release it with
 * runBackgroundLoad, and then compare the seeded tables with the activity's own ttlRecipes and
 * ttlWikiItems totals. It also checks which activity the screen starts next.
 */
package com.evsabex.lonebridgeapps;

import static com.evsabex.lonebridgeapps.AppRobot.count;
import static com.evsabex.lonebridgeapps.AppRobot.idle;
import static com.evsabex.lonebridgeapps.AppRobot.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {
    /**
     * Tasks handed to this executor stay queued until runAll is called, so nothing loads in the
     * background until a test asks for it.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private launchAppActivity launch;

    @Before
    public void setUp() {
        // This must come before the activity is built, or tasks the activity starts would go to
        // the default executor instead.
        ShadowPausedAsyncTask.overrideExecutor(background);
        launch = Robolectric.buildActivity(launchAppActivity.class).setup().get();
    }

    private void runBackgroundLoad() {
        // Runs every held task on the test thread; idle comes after it so that it sees whatever
        // those tasks queued.
        background.runAll();
        idle();
    }

    @Test
    public void showsTitleAndBothButtons() {
        assertEquals("Crafters", ((TextView) launch.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("Crafters Challenge", ((TextView) launch.findViewById(R.id.btnCraftersChallenge)).getText().toString());
        assertEquals("Crafters Guide", ((TextView) launch.findViewById(R.id.btnCraftersGuide)).getText().toString());
        assertEquals(View.GONE, launch.findViewById(R.id.layoutLoadStatus).getVisibility());
    }

    @Test
    public void challengeSeedsRecipesInBackgroundThenOpensSaveSlots() {
        launch.findViewById(R.id.btnCraftersChallenge).performClick();
        assertEquals(View.VISIBLE, launch.findViewById(R.id.layoutLoadStatus).getVisibility());
        assertEquals(View.GONE, launch.findViewById(R.id.layoutGameButtons).getVisibility());
        // No activity starts while the load is still held back.
        assertNull(shadowOf(launch).getNextStartedActivity());

        runBackgroundLoad();
        assertEquals(launch.ttlRecipes, count("SELECT * FROM tblCraftersRecipes"));
        next(launch, MainActivity.class);
        assertEquals(View.VISIBLE, launch.findViewById(R.id.layoutGameButtons).getVisibility());

        // A full table skips the load.
        launch.findViewById(R.id.btnCraftersChallenge).performClick();
        assertEquals(View.GONE, launch.findViewById(R.id.layoutLoadStatus).getVisibility());
        next(launch, MainActivity.class);
    }

    @Test
    public void guideOnAFreshInstallSeedsItemsAndRecipesThenOpensCategories() {
        launch.findViewById(R.id.btnCraftersGuide).performClick();
        runBackgroundLoad();
        assertEquals(launch.ttlWikiItems, count("SELECT * FROM tblWikiGuide"));
        assertEquals(launch.ttlRecipes, count("SELECT * FROM tblCraftersRecipes"));

        referenceGuide guide = next(launch, referenceGuide.class);
        // The guide's list shows 11 entries once both tables are seeded.
        assertEquals(11, ((ListView) guide.findViewById(android.R.id.list)).getAdapter().getCount());
    }
}
