/*
 * Checks what finishing a level of a saved Challenge game writes and shows. Each test seeds the
 * tables and sets up a saved game through AppRobot at a given level, mode and item. It then crafts
 * that item on the board and reads tblLevelGameStats, tblSavedGameStats and tblSavedGames
 * directly. That shows the level recorded, the slot moved on and the next level's rows written.
 */
package com.evsabex.lonebridgeapps;

import static com.evsabex.lonebridgeapps.AppRobot.GAME;
import static com.evsabex.lonebridgeapps.AppRobot.count;
import static com.evsabex.lonebridgeapps.AppRobot.idle;
import static com.evsabex.lonebridgeapps.AppRobot.next;
import static com.evsabex.lonebridgeapps.AppRobot.rows;
import static com.evsabex.lonebridgeapps.AppRobot.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelCompleteTest {

    @Before
    public void setUp() {
        AppRobot.seedTables();
    }

    @Test
    public void lastItemOfALevelRecordsItAndHandsOutTheNextRewards() {
        AppRobot.savedGame(1, "Zombie Mode", "barrel");
        craftChallenge game = AppRobot.board();
        AppRobot.craft(game, "barrel");

        assertEquals("LEVEL 1", text(game, R.id.txtLevelNumber));
        assertEquals("Items Crafted: 22", text(game, R.id.txtLvlCraftedItems));
        // Columns come back as strings; the level-1 record holds 22 crafted items.
        assertArrayEquals(new String[]{"22", "1"}, rows("SELECT itemsComplete, level FROM tblLevelGameStats WHERE gameName = ?", GAME).get(0));
        // The slot moves on to level 2 with its counters reset: 0 of 10 items and no time yet.
        assertArrayEquals(new String[]{"2", "0", "10", "0"}, rows("SELECT currentLevel, itemsComplete, itemsTotal, timeTotal FROM tblSavedGameStats").get(0));
        // The level-2 row for cobblestone starts with timestamp 0, and the same item is the first
        // image in the rewards grid checked below.
        assertEquals(1, count("SELECT * FROM tblSavedGames WHERE itemName = 'cobblestone' AND level = '2' AND timestamp = 0"));
        GridView rewards = game.findViewById(R.id.gridRewards);
        ImageView first = (ImageView) rewards.getAdapter().getView(0, null, rewards);
        assertEquals(R.drawable.cobblestone, shadowOf(first.getDrawable()).getCreatedFromResId());

        // Next level shows the level-2 intro; tapping the intro shows the 0/10 counter and lets
        // cobblestone be picked.
        game.findViewById(R.id.btnNextLevel).performClick();
        idle();
        assertEquals("LEVEL 2", text(game, R.id.txtLevelNumber));
        game.findViewById(R.id.layout_level_intro).performClick();
        idle();
        assertEquals("0/10", text(game, R.id.txtLevelStat));
        AppRobot.pick(game, "cobblestone");
    }

    @Test
    public void recreatingTheLevelCompleteScreenRecordsTheLevelOnce() {
        AppRobot.savedGame(1, "Zombie Mode", "barrel");
        craftChallenge game = AppRobot.board();
        AppRobot.craft(game, "barrel");
        // Recreating the screen must not record the level again: there is still one level-stats
        // row and one cobblestone row, and the level stays at 2.
        game.recreate();
        idle();

        assertEquals(2, AppRobot.app().getGameLevel());
        assertEquals(1, count("SELECT * FROM tblLevelGameStats"));
        assertArrayEquals(new String[]{"2"}, rows("SELECT currentLevel FROM tblSavedGameStats").get(0));
        assertEquals(1, count("SELECT * FROM tblSavedGames WHERE itemName = 'cobblestone' AND level = '2'"));
    }

    @Test
    public void menuOnTheLevelCompleteScreenOpensTheLaunchScreen() {
        AppRobot.savedGame(4, "Creeper Mode", "piston");
        craftChallenge game = AppRobot.board();
        AppRobot.craft(game, "piston");
        game.findViewById(R.id.btnMenu).performClick();
        next(game, launchAppActivity.class);
    }

    @Test
    public void finishingLevelEightEndsTheGameOnTheStatsScreen() {
        AppRobot.savedGame(8, "Zombie Mode", "item_frame");
        craftChallenge game = AppRobot.board();
        AppRobot.craft(game, "item_frame");

        // After level 8 the slot is stored at level 9, which the slot screen shows as COMPLETE,
        // and no items are written for that level.
        assertEquals(1, count("SELECT * FROM tblSavedGameStats WHERE currentLevel = 9"));
        assertEquals(0, count("SELECT * FROM tblSavedGames WHERE level = '9'"));
        // Ending the game opens the level stats screen with a CONGRATULATIONS dialog on top.
        ccLevelStats stats = next(game, ccLevelStats.class);
        assertEquals("CONGRATULATIONS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("11", ((lstLevelItem) ((android.widget.ListView) stats.findViewById(android.R.id.list)).getAdapter().getItem(0)).getItemsCrafted());
    }
}
