/*
 * Plays on the craftChallenge board: laying items on the 3x3 grid, reading the output cell, saving
 * crafts, the hot bar, the inventory views, the zombie-mode list of items left and the first-run
 * tutorial. Most tests begin from freshBoard and let AppRobot pick items from the inventory into
 * the selected hot-bar slot before they tap grid cells. Results are read back from view state and
 * from the save tables, and the Robolectric clock is moved by hand so that saved times can be
 * compared exactly.
 */
package com.evsabex.lonebridgeapps;

import static com.evsabex.lonebridgeapps.AppRobot.GAME;
import static com.evsabex.lonebridgeapps.AppRobot.exec;
import static com.evsabex.lonebridgeapps.AppRobot.idle;
import static com.evsabex.lonebridgeapps.AppRobot.next;
import static com.evsabex.lonebridgeapps.AppRobot.now;
import static com.evsabex.lonebridgeapps.AppRobot.pick;
import static com.evsabex.lonebridgeapps.AppRobot.rows;
import static com.evsabex.lonebridgeapps.AppRobot.shown;
import static com.evsabex.lonebridgeapps.AppRobot.text;
import static com.evsabex.lonebridgeapps.AppRobot.touch;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameBoardTest {

    @Before
    public void setUp() {
        AppRobot.seedTables();
    }

    /**
     * The resource id the view's background was loaded from, which tells a selected or
     * tutorial-highlighted slot from a plain one.
     */
    private static int background(Activity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** A saved slot 1 on level 1 that holds only its starting oak wood. */
    private static craftChallenge freshBoard() {
        // itemsTotal 22 is the number of level 1 items, and the row already carries a mode, so
        // board() skips the mode choice and goes straight to the level intro.
        exec("INSERT INTO tblSavedGameStats (_id, gameName, displayName, currentLevel, itemsComplete, itemsTotal, timeTotal) VALUES (1, ?, 'Zombie Mode', 1, 0, 22, 0)", GAME);
        exec("INSERT INTO tblSavedGames (gameName, itemName, timestamp, level) VALUES (?, 'oak_wood', 0, '0')", GAME);
        return AppRobot.board();
    }

    @Test
    public void craftingSavesEachNewItemOnceAndUpdatesTheLevel() {
        craftChallenge board = freshBoard();
        assertEquals("0/22", text(board, R.id.txtLevelStat));

        // Shapeless: one oak wood in any cell.
        pick(board, "oak_wood");
        board.findViewById(R.id.line2col3).performClick();
        // The output appears as soon as the grid matches a recipe; nothing is saved until the
        // output is tapped.
        assertEquals(R.drawable.oak_wood_plank, shown(board, R.id.imgCraftOutput));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // elapsed is read from the paused clock just before the tap, so it is exactly the value
        // the save should store as both timestamp and timeTotal.
        String elapsed = String.valueOf(now() - ((Chronometer) board.findViewById(R.id.chronoTimer)).getBase());
        board.findViewById(R.id.imgCraftOutput).performClick();

        // The planks are saved once, with the level as the text '1' and the elapsed time, and the
        // stats row carries 1 of 22 with that same time.
        assertEquals(1, rows("SELECT * FROM tblSavedGames WHERE itemName = 'oak_wood_plank' AND timestamp = ? AND level = '1'", elapsed).size());
        assertArrayEquals(new String[]{"1", "22", elapsed}, rows("SELECT itemsComplete, itemsTotal, timeTotal FROM tblSavedGameStats").get(0));
        assertEquals("1/22", text(board, R.id.txtLevelStat));
        ProgressBar progress = board.findViewById(R.id.prgLevel);
        assertEquals(22, progress.getMax());
        assertEquals(1, progress.getProgress());
        // Once the item is saved, both the output and the grid cell it used are cleared.
        assertEquals(0, shown(board, R.id.imgCraftOutput));
        assertEquals(0, shown(board, R.id.line2col3));

        // Shaped: the exact cells of a recipe.
        AppRobot.craft(board, "stick");
        assertEquals("2/22", text(board, R.id.txtLevelStat));

        // Crafting an item that is already saved only shows a toast and leaves the count at 2.
        AppRobot.craft(board, "oak_wood_plank");
        assertEquals("This item is already in your inventory", ShadowToast.getTextOfLatestToast());
        assertEquals("2/22", text(board, R.id.txtLevelStat));
    }

    @Test
    public void gridCellsToggleAndClearEmptiesTheGrid() {
        craftChallenge board = freshBoard();
        AppRobot.craft(board, "oak_wood_plank");
        pick(board, "oak_wood_plank");
        // Planks at line1col1 and line2col2 match no recipe, so the output stays empty.
        board.findViewById(R.id.line1col1).performClick();
        board.findViewById(R.id.line2col2).performClick();
        assertEquals(R.drawable.oak_wood_plank, shown(board, R.id.line2col2));
        assertEquals(0, shown(board, R.id.imgCraftOutput));

        // A second tap with the same item clears the cell; the two planks left make a stick.
        board.findViewById(R.id.line2col2).performClick();
        board.findViewById(R.id.line2col1).performClick();
        assertEquals(0, shown(board, R.id.line2col2));
        assertEquals(R.drawable.stick, shown(board, R.id.imgCraftOutput));

        // Clear empties every cell and the output.
        board.findViewById(R.id.btnClearCraftGrid).performClick();
        assertEquals(0, shown(board, R.id.line1col1));
        assertEquals(0, shown(board, R.id.imgCraftOutput));
    }

    @Test
    public void inventoryGridFillsTheSelectedHotBarSlot() {
        craftChallenge board = freshBoard();
        // Touching a hot-bar slot moves the selected background onto it and away from slot 1,
        // which is selected by default.
        touch(board.findViewById(R.id.imgHotbar3));
        assertEquals(R.drawable.toolbar_selected, background(board, R.id.imgHotbar3));
        assertEquals(R.drawable.toolbar_bg, background(board, R.id.imgHotbar1));

        // btnListGrid swaps the list for the grid; cell 0 holds oak wood, the only item this slot
        // has, and clicking it fills slot 3 while slot 1 stays empty.
        board.findViewById(R.id.btnListGrid).performClick();
        GridView grid = board.findViewById(R.id.gridInventory);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.listInventory).getVisibility());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(R.drawable.oak_wood, shown(board, R.id.imgHotbar3));
        assertEquals(0, shown(board, R.id.imgHotbar1));

        board.findViewById(R.id.btnListInventory).performClick();
        assertEquals(View.VISIBLE, board.findViewById(R.id.listInventory).getVisibility());
    }

    @Test
    public void zombieModeListsTheItemsStillToCraft() {
        AppRobot.savedGame(2, "Zombie Mode", "furnace");
        craftChallenge board = AppRobot.board();
        // Level 2 with everything but the furnace, so the list of items still to craft has one
        // row.
        board.findViewById(R.id.btnEasyMode).performClick();
        idle();
        ListView list = board.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("furnace", ((lstItem) list.getAdapter().getItem(0)).getItemName());

        // Closing the list removes its view. The board shows "9/10" even though the stats row
        // holds 0, so the count is worked out from the saved items: level 2 asks for ten and nine
        // are held.
        board.findViewById(R.id.btnCloseRequirements).performClick();
        idle();
        assertNull(board.findViewById(R.id.btnCloseRequirements));
        assertEquals("9/10", text(board, R.id.txtLevelStat));
    }

    @Test
    public void firstRunTutorialWalksThroughSixStepsPausingTheTimer() {
        // An empty slot started with no mode touched, on a new application, so the tutorial opens
        // once the intro is dismissed.
        MainActivity main = AppRobot.slotScreen();
        main.findViewById(R.id.btnPlay).performClick();
        craftChallenge board = next(main, craftChallenge.class);
        board.findViewById(R.id.btnStartNewGame).performClick();
        idle();
        board.findViewById(R.id.layout_level_intro).performClick();
        idle();
        String[] steps = board.getResources().getStringArray(R.array.tutMessages);
        View top = board.findViewById(R.id.layoutTutorialTop);
        View bottom = board.findViewById(R.id.layoutTutorialBottom);
        Chronometer timer = board.findViewById(R.id.chronoTimer);

        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(steps[0], text(board, R.id.txtTutMessageTop));
        // Each tap on the top banner moves on a step; step 2 puts the tutorial background on
        // hot-bar slot 1.
        top.performClick();
        assertEquals(steps[1], text(board, R.id.txtTutMessageTop));
        assertEquals(R.drawable.tutorial_toolbar_selected, background(board, R.id.imgHotbar1));
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());

        // The base is taken before step 3 appears, to measure how far the pause moves it.
        long base = timer.getBase();
        pick(board, "oak_wood");
        assertEquals(steps[2], text(board, R.id.txtTutMessageTop));
        assertEquals(R.drawable.tutorial_crafting_grid, background(board, R.id.line3col3));
        // While step 3 shows, the timer is paused: after 100 s pass, dismissing the step moves the
        // base 100000 ms later, so a base of 5000 would become 105000 and the pause is not
        // counted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(base + 100000, timer.getBase());

        // Oak wood in any cell shows step 4 in the bottom banner and a tutorial image of the
        // planks in the output.
        board.findViewById(R.id.line1col1).performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(steps[3], text(board, R.id.txtTutMessageBottom));
        assertEquals(R.drawable.tutorial_oak_wood_plank, shown(board, R.id.imgCraftOutput));
        bottom.performClick();
        assertEquals(View.GONE, bottom.getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Saving the craft brings up steps 5 and 6 in the top banner.
        board.findViewById(R.id.imgCraftOutput).performClick();
        assertEquals(steps[4], text(board, R.id.txtTutMessageTop));
        top.performClick();
        assertEquals(steps[5], text(board, R.id.txtTutMessageTop));
        top.performClick();
        assertEquals(View.GONE, top.getVisibility());
        // After the last step, MyApp's tutorial flag reads 7.
        assertEquals(7, AppRobot.app().getTutorialFlag());
    }
}
