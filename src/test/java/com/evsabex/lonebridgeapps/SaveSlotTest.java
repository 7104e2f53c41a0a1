/*
 * Drives the saved-game slot screen, MainActivity, against rows written straight into the tables.
 * saveStats fills tblSavedGameStats for a slot. The tests then start the screen, touch or click
 * its controls, and check labels, background drawables, values held by the app object, toasts,
 * dialogs and the next activity. The delete and level-times tests also put rows under
 * AppRobot.GAME into tblSavedGames and tblLevelGameStats beside slot 1.
 */
package com.evsabex.lonebridgeapps;

import static com.evsabex.lonebridgeapps.AppRobot.GAME;
import static com.evsabex.lonebridgeapps.AppRobot.count;
import static com.evsabex.lonebridgeapps.AppRobot.exec;
import static com.evsabex.lonebridgeapps.AppRobot.idle;
import static com.evsabex.lonebridgeapps.AppRobot.next;
import static com.evsabex.lonebridgeapps.AppRobot.text;
import static com.evsabex.lonebridgeapps.AppRobot.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SaveSlotTest {

    /**
     * The gameName is the id appended to cChallenge_0, so slot 1 becomes cChallenge_01; only ids 1
     * to 9 give two-digit names.
     */
    private static void saveStats(int id, String mode, int level, int done, int total, int time) {
        exec("INSERT INTO tblSavedGameStats (_id, gameName, displayName, currentLevel, itemsComplete, itemsTotal, timeTotal) VALUES (?, ?, ?, ?, ?, ?, ?)",
                id, "cChallenge_0" + id, mode, level, done, total, time);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void newSlotsShowNewAndStartTheTutorial() {
        MainActivity main = start();
        assertEquals("New", text(main, R.id.txtGameName1));
        assertEquals("Start a new game", text(main, R.id.txtLevelDetails2));
        assertEquals("0:00", text(main, R.id.txtTimeDetails3));
        // With no saved rows the app's tutorial flag is 1; the test with saves finds it at 0.
        assertEquals(1, AppRobot.app().getTutorialFlag());
    }

    @Test
    public void savedSlotsShowModeLevelTimeOrComplete() {
        saveStats(1, "Zombie Mode", 3, 4, 16, 125000);
        saveStats(2, "Crafters Challenge - Game Save", 2, 0, 10, 0);
        saveStats(3, "Creeper Mode", 9, 0, 0, 0);
        MainActivity main = start();

        assertEquals("Saved Game 1", text(main, R.id.txtGameName1));
        assertEquals("Zombie Mode", text(main, R.id.txtGameMode1));
        assertEquals("Level 3: 4/16", text(main, R.id.txtLevelDetails1));
        // timeTotal is in milliseconds: 125000 ms is 125 seconds, shown as 2 minutes and 5
        // seconds.
        assertEquals("2:05", text(main, R.id.txtTimeDetails1));
        // Slot 2 was saved with the generic name Crafters Challenge - Game Save. The screen shows
        // it as Creeper Mode and writes that name back to the row, which the next check reads.
        assertEquals("Creeper Mode", text(main, R.id.txtGameMode2));
        assertEquals(1, count("SELECT * FROM tblSavedGameStats WHERE displayName = 'Creeper Mode' AND gameName = 'cChallenge_02'"));
        // A currentLevel of 9 is past the last level, so slot 3 shows COMPLETE and leaves its time
        // blank.
        assertEquals("COMPLETE", text(main, R.id.txtLevelDetails3));
        assertEquals("", text(main, R.id.txtTimeDetails3));
        assertEquals(0, AppRobot.app().getTutorialFlag());
    }

    @Test
    public void touchingASlotHighlightsItAndLoadsItsLevelAndMode() {
        saveStats(2, "Zombie Mode", 4, 0, 12, 0);
        MainActivity main = start();
        touch(main.findViewById(R.id.layoutGame2));

        // The touched slot gets the blue border while the others keep the white one, and the
        // slot's level and mode are copied into the app object.
        assertEquals(R.drawable.border_blue_bg_trans50black, shadowOf(main.findViewById(R.id.layoutGame2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.border_white_bg_trans50black, shadowOf(main.findViewById(R.id.layoutGame1).getBackground()).getCreatedFromResId());
        assertEquals(4, AppRobot.app().getGameLevel());
        assertEquals("Zombie Mode", AppRobot.app().getCCGameMode());
    }

    @Test
    public void playDeleteAndLevelTimesAskForASlotFirst() {
        MainActivity main = start();
        for (int button : new int[]{R.id.btnPlay, R.id.btnDelete, R.id.btnLvlTimes}) {
            // Cleared for each button so that the checked toast is the one this click raised.
            ShadowToast.reset();
            main.findViewById(button).performClick();
            assertEquals("Select a Game from options above", ShadowToast.getTextOfLatestToast());
        }
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deleteConfirmedClearsTheSlotFromAllThreeTables() {
        saveStats(1, "Zombie Mode", 2, 3, 10, 5000);
        exec("INSERT INTO tblSavedGames (gameName, itemName, timestamp, level) VALUES (?, 'stick', 10, '1')", GAME);
        exec("INSERT INTO tblLevelGameStats (gameName, itemsComplete, itemsTotal, timeTotal, level) VALUES (?, 22, 22, 60000, 1)", GAME);
        saveStats(2, "Creeper Mode", 5, 0, 8, 0);
        MainActivity main = AppRobot.slotScreen();

        main.findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the positive button runs the delete; idle comes after it so that the
        // checks see the finished result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        for (String table : new String[]{"tblSavedGames", "tblSavedGameStats", "tblLevelGameStats"}) {
            assertEquals(table, 0, count("SELECT * FROM " + table + " WHERE gameName = ?", GAME));
        }
        // Only slot 2's stats row is left, and the list refreshes: slot 1 reads New again while
        // slot 2 keeps its name.
        assertEquals(1, count("SELECT * FROM tblSavedGameStats"));
        assertEquals("Successfully Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("New", text(main, R.id.txtGameName1));
        assertEquals("Saved Game 2", text(main, R.id.txtGameName2));
    }

    @Test
    public void levelTimesListsEightLevelsAndMenuGoesBack() {
        saveStats(1, "Zombie Mode", 2, 0, 10, 0);
        // 65000 ms for level 1 is expected as 1:05 in the first list row.
        exec("INSERT INTO tblLevelGameStats (gameName, itemsComplete, itemsTotal, timeTotal, level) VALUES (?, 22, 22, 65000, 1)", GAME);
        MainActivity main = AppRobot.slotScreen();
        main.findViewById(R.id.btnLvlTimes).performClick();
        // The slot screen finishes itself when it opens the level stats.
        assertTrue(main.isFinishing());

        ccLevelStats stats = next(main, ccLevelStats.class);
        assertEquals("Saved Game 1", text(stats, R.id.txtSavedGameName));
        ListView list = stats.findViewById(android.R.id.list);
        // The list has eight rows, one per level, even though only level 1 has a record.
        assertEquals(8, list.getAdapter().getCount());
        lstLevelItem first = (lstLevelItem) list.getAdapter().getItem(0);
        assertEquals("22", first.getItemsCrafted());
        assertEquals("1:05", first.getLvlTime());
        // Unlike the finished game in LevelCompleteTest, a slot at level 2 raises no
        // CONGRATULATIONS dialog.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        // The screen closes the database it read, so none stays open.
        assertEquals(0, ((List<?>) ReflectionHelpers.callStaticMethod(SQLiteDatabase.class, "getActiveDatabases")).size());

        // Menu here returns to the slot screen, while Menu on the slot screen goes to the launch
        // screen.
        stats.findViewById(R.id.btnMenu).performClick();
        next(stats, MainActivity.class);
    }

    @Test
    public void menuReturnsToTheLaunchScreen() {
        MainActivity main = start();
        main.findViewById(R.id.btnMenu).performClick();
        assertTrue(main.isFinishing());
        next(main, launchAppActivity.class);
    }
}
