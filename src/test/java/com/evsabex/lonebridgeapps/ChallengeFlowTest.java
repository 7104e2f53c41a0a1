/*
 * Follows save slot 1 from the slot screen through Play into craftChallenge or ccLevelStats, and
 * checks the save rows written at each step. Robolectric gives each test a new application and
 * data directory, and setUp fills only the recipe and guide tables. Whether a slot counts as new,
 * saved or finished therefore depends only on the rows a test inserts into tblSavedGameStats and
 * tblSavedGames before it touches the slot.
 */
package com.evsabex.lonebridgeapps;

import static com.evsabex.lonebridgeapps.AppRobot.GAME;
import static com.evsabex.lonebridgeapps.AppRobot.count;
import static com.evsabex.lonebridgeapps.AppRobot.exec;
import static com.evsabex.lonebridgeapps.AppRobot.idle;
import static com.evsabex.lonebridgeapps.AppRobot.next;
import static com.evsabex.lonebridgeapps.AppRobot.now;
import static com.evsabex.lonebridgeapps.AppRobot.text;
import static com.evsabex.lonebridgeapps.AppRobot.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Chronometer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChallengeFlowTest {

    @Before
    public void setUp() {
        AppRobot.seedTables();
    }

    /**
     * Taps Play on the slot already touched and builds whatever screen it started; next fails the
     * test unless that screen is craftChallenge.
     */
    private static craftChallenge play(MainActivity main) {
        main.findViewById(R.id.btnPlay).performClick();
        return next(main, craftChallenge.class);
    }

    @Test
    public void newSlotCreatesItsSaveThenModeChoiceIntroAndBoard() {
        // Play on an empty slot writes the starting oak wood and a 'New' stats row on level 1 with
        // 22 items to craft, then shows the mode choice inside craftChallenge.
        craftChallenge game = play(AppRobot.slotScreen());
        assertEquals(1, count("SELECT * FROM tblSavedGames WHERE gameName = ? AND itemName = 'oak_wood'", GAME));
        assertEquals(1, count("SELECT * FROM tblSavedGameStats WHERE gameName = ? AND displayName = 'New' AND currentLevel = 1 AND itemsTotal = 22", GAME));
        assertNotNull(game.findViewById(R.id.btnStartNewGame));

        // Touching the hard-mode layout before Start stores 'Creeper Mode' as the display name,
        // and the level 1 intro follows.
        touch(game.findViewById(R.id.layoutHardMode));
        game.findViewById(R.id.btnStartNewGame).performClick();
        idle();
        assertEquals(1, count("SELECT * FROM tblSavedGameStats WHERE displayName = 'Creeper Mode'"));
        assertEquals("LEVEL 1", text(game, R.id.txtLevelNumber));

        game.findViewById(R.id.layout_level_intro).performClick();
        idle();
        assertEquals("Level 1", text(game, R.id.txtLevelName));
        assertEquals("0/22", text(game, R.id.txtLevelStat));
        // In this mode the easy-mode button is hidden; in Zombie Mode it is visible, as the
        // saved-slot test checks.
        assertEquals(View.GONE, game.findViewById(R.id.btnEasyMode).getVisibility());
    }

    @Test
    public void slotLeftOnTheModeScreenAsksForTheModeAgain() {
        // Leaving while the mode choice is still shown does not start the game, so a second Play
        // asks for the mode again.
        play(AppRobot.slotScreen()).finish();
        craftChallenge game = play(AppRobot.slotScreen());
        assertNotNull(game.findViewById(R.id.btnStartNewGame));
    }

    @Test
    public void savedSlotOpensItsLevelIntroWithTheSavedTime() {
        // A slot on level 3 that holds everything but the bow, with 125000 ms (2:05) of play
        // already saved.
        AppRobot.savedGame(3, "Zombie Mode", "bow");
        exec("UPDATE tblSavedGameStats SET timeTotal = 125000");
        craftChallenge game = play(AppRobot.slotScreen());
        assertEquals("LEVEL 3", text(game, R.id.txtLevelNumber));

        game.findViewById(R.id.layout_level_intro).performClick();
        idle();
        // The chronometer's base is set that far before now, so the timer resumes at 2:05 rather
        // than at zero.
        assertEquals(125000, now() - ((Chronometer) game.findViewById(R.id.chronoTimer)).getBase());
        assertEquals(View.VISIBLE, game.findViewById(R.id.btnEasyMode).getVisibility());
    }

    @Test
    public void completedSlotOpensTheStatsWithCongratulations() {
        // currentLevel 9 is past level 8, the last level that GameDataTest walks, so Play opens
        // the stats screen and its congratulations dialog instead of the board.
        exec("INSERT INTO tblSavedGameStats (_id, gameName, displayName, currentLevel, itemsComplete, itemsTotal, timeTotal) VALUES (1, ?, 'Zombie Mode', 9, 0, 0, 0)", GAME);
        MainActivity main = AppRobot.slotScreen();
        main.findViewById(R.id.btnPlay).performClick();
        next(main, ccLevelStats.class);
        assertEquals("CONGRATULATIONS", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void backAsksBeforeQuitting() {
        AppRobot.savedGame(1, "Zombie Mode", "bowl");
        craftChallenge game = AppRobot.board();
        game.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button keeps the board and its timer; the positive button in the second
        // dialog finishes the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(game.isFinishing());
        assertNotNull(game.findViewById(R.id.chronoTimer));

        game.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(game.isFinishing());
    }
}
