/*
 * Drives the real activities under Robolectric the way a player would, and reads or writes the
 * app's database directly. Every SQL helper opens a new DBHelper_CraftersChallenge on the test
 * application and closes it again, so tests and activities share the same file. The usual order is
 * seedTables, then optional save rows from savedGame, then slotScreen or board; pick and craft act
 * on the board that board returns. Time comes from Robolectric's paused clock, which tests move
 * with ShadowSystemClock and read through now.
 */
package com.evsabex.lonebridgeapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** Drives the app's screens in tests the way a player does. */
final class AppRobot {
    /**
     * The gameName of save slot 1, which is the slot that slotScreen touches.
     */
    static final String GAME = "cChallenge_01";
    /**
     * COLS and CELLS share the same row-major order, so index i names both a recipe column and its
     * grid cell view.
     */
    static final String[] COLS = {"line1Col1", "line1Col2", "line1Col3", "line2Col1", "line2Col2",
            "line2Col3", "line3Col1", "line3Col2", "line3Col3"};
    static final int[] CELLS = {R.id.line1col1, R.id.line1col2, R.id.line1col3, R.id.line2col1,
            R.id.line2col2, R.id.line2col3, R.id.line3col1, R.id.line3col2, R.id.line3col3};

    private AppRobot() {
    }

    /**
     * Runs the tasks that clicks and fragment commits posted to the main looper; they stay paused
     * until the looper is idled.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MyApp app() {
        return (MyApp) RuntimeEnvironment.getApplication();
    }

    /**
     * The varargs bind to the ? placeholders in order.
     */
    static void exec(String sql, Object... args) {
        DBHelper_CraftersChallenge helper = new DBHelper_CraftersChallenge(app());
        helper.getWritableDatabase().execSQL(sql, args);
        helper.close();
    }

    /** The rows that a query gives, each as its columns' text. */
    static List<String[]> rows(String sql, String... args) {
        DBHelper_CraftersChallenge helper = new DBHelper_CraftersChallenge(app());
        Cursor c = helper.getReadableDatabase().rawQuery(sql, args);
        List<String[]> rows = new ArrayList<>();
        while (c.moveToNext()) {
            String[] row = new String[c.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = c.getString(i);
            }
            rows.add(row);
        }
        c.close();
        helper.close();
        return rows;
    }

    static int count(String sql, String... args) {
        return rows(sql, args).size();
    }

    /** Seeds both tables with the launch screen's own loaders. */
    static void seedTables() {
        // setup() takes the launch activity through create, start and resume; its loaders are then
        // called directly to fill tblCraftersRecipes and tblWikiGuide.
        launchAppActivity launch = Robolectric.buildActivity(launchAppActivity.class).setup().get();
        launch.loadDB();
        launch.loadWikiDB();
    }

    static void touch(View v) {
        // Sends only an ACTION_DOWN at 0,0, with no ACTION_UP. The tests use this for the slot,
        // mode and hot-bar views in place of performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    /** The activity that {@code from} started, built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the oldest intent that has not yet been read, so each call
        // uses up one start. The activity is built from that intent, so its extras reach it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The save-slot screen with slot 1 touched. */
    static MainActivity slotScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(main.findViewById(R.id.layoutGame1));
        return main;
    }

    /** Play on slot 1: its saved level's intro, tapped through to the game board. */
    static craftChallenge board() {
        MainActivity main = slotScreen();
        main.findViewById(R.id.btnPlay).performClick();
        craftChallenge game = next(main, craftChallenge.class);
        game.findViewById(R.id.layout_level_intro).performClick();
        idle();
        return game;
    }

    /**
     * A saved slot 1 on {@code level} in {@code mode}: every item of the levels before, their
     * rewards and this level's items but {@code missing} are in its inventory.
     */
    static void savedGame(int level, String mode, String missing) {
        // Row _id 1 carries the mode in displayName and the current level; the item counts and
        // time start at 0.
        exec("INSERT INTO tblSavedGameStats (_id, gameName, displayName, currentLevel, itemsComplete, itemsTotal, timeTotal) VALUES (1, ?, ?, ?, 0, 0, 0)",
                GAME, mode, level);
        // The starting oak wood is stored at level '0', before any level.
        exec("INSERT INTO tblSavedGames (gameName, itemName, timestamp, level) VALUES (?, 'oak_wood', 0, '0')", GAME);
        // Copies every recipe item whose level (complete) is at most level, except missing, with
        // timestamp 1000; DISTINCT keeps an item with several recipes to one row. For example,
        // savedGame(2, mode, "furnace") holds all of level 1 and level 2 except the furnace.
        exec("INSERT INTO tblSavedGames (gameName, itemName, timestamp, level) SELECT DISTINCT ?, itemName, 1000, complete FROM tblCraftersRecipes WHERE complete <= ? AND itemName <> ?",
                GAME, level, missing);
        // Entry l-1 of levelRewards lists, separated by commas, what finishing level l hands out,
        // and it is stored at level l+1; for level 3, rewards[0] goes in at "2" and rewards[1] at
        // "3".
        String[] rewards = app().getResources().getStringArray(R.array.levelRewards);
        for (int l = 1; l < level; l++) {
            for (String reward : rewards[l - 1].split(",")) {
                exec("INSERT INTO tblSavedGames (gameName, itemName, timestamp, level) VALUES (?, ?, 0, ?)", GAME, reward, String.valueOf(l + 1));
            }
        }
    }

    /** Picks {@code item} from the board's inventory list into the selected hot-bar slot. */
    static void pick(Activity board, String item) {
        ListView list = board.findViewById(R.id.listInventory);
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; p < adapter.getCount(); p++) {
            // The list shows names with spaces where item names have underscores, so "oak_wood"
            // matches the row "oak wood". Clicking with the real row view fires the list's own
            // click listener.
            if (((lstItem) adapter.getItem(p)).getItemName().equals(item.replace("_", " "))) {
                list.performItemClick(adapter.getView(p, null, list), p, p);
                return;
            }
        }
        fail("not in the inventory: " + item);
    }

    /** Lays {@code item}'s first recipe on the grid a second later and taps the output. */
    static void craft(Activity board, String item) {
        // Takes the lowest rcp_id, and get(0) throws when no recipe exists for item. Null cells
        // are skipped, so the grid receives exactly that recipe's shape, each cell filled by a
        // pick followed by a tap on the cell.
        String[] cells = rows("SELECT " + String.join(", ", COLS) + " FROM tblCraftersRecipes WHERE itemName = ? ORDER BY rcp_id", item).get(0);
        for (int i = 0; i < 9; i++) {
            if (cells[i] != null) {
                pick(board, cells[i]);
                board.findViewById(CELLS[i]).performClick();
            }
        }
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Tapping the output is the step that saves the crafted item; idle then lets the UI work
        // it queued finish.
        board.findViewById(R.id.imgCraftOutput).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The drawable resource that an image view shows, 0 for none. */
    static int shown(Activity a, int id) {
        ImageView image = a.findViewById(id);
        // getCreatedFromResId gives the id the drawable was loaded from, so tests can compare it
        // directly with R.drawable ids.
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    static long now() {
        // This is the elapsed-realtime clock that Chronometer bases use, so now() minus getBase()
        // is the time on the timer.
        return SystemClock.elapsedRealtime();
    }
}
