package com.evsabex.lonebridgeapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Save-slot screen with three fixed slots, cChallenge_01 to _03. It lets the player pick, play,
 * delete or view level times for one slot. The choice is held in gameLoad, which stays null until
 * a slot is touched.
 */
public class MainActivity extends Activity {

    LinearLayout layoutGame1, layoutGame2, layoutGame3;
    TextView txtSelectSave, txtGameName1, txtGameName2, txtGameName3, txtGameMode1, txtGameMode2, txtGameMode3,
            txtLevelDetails1, txtLevelDetails2, txtLevelDetails3, txtTimeDetails1, txtTimeDetails2, txtTimeDetails3;
    Button btnPlay, btnDelete, btnMenu, btnLvlTimes;
    Cursor crs;
    String gameLoad = null;
    int level8Items = 37;

    // intersitial ad
    private InterstitialAd interstitial;
    // ad unit ID
    String MCC_INTERSTITIAL_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    /**
     * Order matters here. setActivityFonts must run before the listeners are attached, because
     * btnLvlTimes is only looked up inside that method. The slot layouts must be found before
     * loadGameData and the touch listeners use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // interstitial for this activity
        this.interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(MCC_INTERSTITIAL_ID);
        AdRequest adRequest_interstitial = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest_interstitial);


        // call method for setting activity fonts
        setActivityFonts();

        // game selection layouts
        layoutGame1= (LinearLayout) findViewById(R.id.layoutGame1);
        layoutGame2= (LinearLayout) findViewById(R.id.layoutGame2);
        layoutGame3= (LinearLayout) findViewById(R.id.layoutGame3);

        // load game data for display - if any
        loadGameData();


        // listener for selecting game 1
        layoutGame1.setOnTouchListener(new LinearLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                // Touching a slot selects it. The slot's level and mode are copied into MyApp
                // straight away, and the chosen slot gets the blue border while the other two are
                // reset to white.
                gameLoad = "cChallenge_01";
                setGameLevel(gameLoad); // set gameLevel and GameMode for this game.
                layoutGame1.setBackgroundResource(R.drawable.border_blue_bg_trans50black);
                layoutGame2.setBackgroundResource(R.drawable.border_white_bg_trans50black);
                layoutGame3.setBackgroundResource(R.drawable.border_white_bg_trans50black);
                // Returning false leaves the touch unconsumed, so the layout's own handling still
                // runs after the selection is made.
                return false;
            }
        });

        // listener for selecting game 2
        layoutGame2.setOnTouchListener(new LinearLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                gameLoad = "cChallenge_02";
                setGameLevel(gameLoad); // set gameLevel and GameMode for this game.
                layoutGame1.setBackgroundResource(R.drawable.border_white_bg_trans50black);
                layoutGame2.setBackgroundResource(R.drawable.border_blue_bg_trans50black);
                layoutGame3.setBackgroundResource(R.drawable.border_white_bg_trans50black);
                return false;
            }
        });

        // listener for selecting game 3
        layoutGame3.setOnTouchListener(new LinearLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                gameLoad = "cChallenge_03";
                setGameLevel(gameLoad); // set gameLevel and GameMode for this game.
                layoutGame1.setBackgroundResource(R.drawable.border_white_bg_trans50black);
                layoutGame2.setBackgroundResource(R.drawable.border_white_bg_trans50black);
                layoutGame3.setBackgroundResource(R.drawable.border_blue_bg_trans50black);
                return false;
            }
        });


        // listener for clicking play
        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // check for selected game
                if (gameLoad == null) {
                    Toast.makeText(MainActivity.this, "Select a Game from options above", Toast.LENGTH_LONG).show();
                } else {
                    ((MyApp) getApplication()).setGameID(gameLoad);
                    // This must run before the level check below. It creates the save and stats
                    // rows for a slot that has none, and it sets MyApp's game level (1 for a new
                    // game), which the check then reads.
                    getDBGame(gameLoad);  // checks on games recorded in DB, or creates new records.

                    // check to see if game level = 9 for game completed.
                    if (((MyApp) getApplication()).getGameLevel() > 8) {
                        loadStats();
                    } else {
                        loadPage();
                    }
                }
            }
        });


        // listener for clicking MENU
        btnMenu = (Button) findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The next screen is started before the interstitial is shown, and this activity
                // finishes either way. If the ad has not loaded, the menu simply opens with no ad.
                Intent i = new Intent(MainActivity.this, launchAppActivity.class);
                startActivity(i);
                // display interstitial
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
                finish();             // closed after loading page.
            }
        });


        // listener for clicking DELETE
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // check for selected game
                if (gameLoad == null) {
                    Toast.makeText(MainActivity.this, "Select a Game from options above", Toast.LENGTH_LONG).show();
                } else {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
                    alertDialogBuilder.setTitle("Delete Saved Game?");

                    // set dialog message
                    alertDialogBuilder
                            .setMessage("Are you sure that you want to delete this saved game?")
                            .setCancelable(false)
                            .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // update displayed games and delete from DB
                                    Log.d("gameLoad", gameLoad);
                                    // All three tables keyed by gameName are cleared for the slot,
                                    // so a later Play on the same slot starts from fresh rows
                                    // built by getDBGame.
                                    DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(MainActivity.this);
                                    SQLiteDatabase dbGamesList = dbHelper.getWritableDatabase();

                                    //delete from game saves db
                                    Cursor crsSavedGames = dbGamesList.rawQuery("DELETE FROM tblSavedGames WHERE gameName =? ",
                                            new String[]{String.valueOf(gameLoad)});
                                    // A DELETE sent through rawQuery only runs when the cursor is
                                    // stepped. This moveToFirst is what executes the statement, so
                                    // it must come before close().
                                    crsSavedGames.moveToFirst();
                                    crsSavedGames.close();

                                    //delete from game stats db
                                    Cursor crsSavedGamesStats = dbGamesList.rawQuery("DELETE FROM tblSavedGameStats WHERE gameName =? ",
                                            new String[]{String.valueOf(gameLoad)});
                                    crsSavedGamesStats.moveToFirst();
                                    crsSavedGamesStats.close();

                                    //delete from game stats by level db
                                    Cursor crsSavedGamesLevelStats = dbGamesList.rawQuery("DELETE FROM tblLevelGameStats WHERE gameName =? ",
                                            new String[]{String.valueOf(gameLoad)});
                                    crsSavedGamesLevelStats.moveToFirst();
                                    crsSavedGamesLevelStats.close();


                                    //clean-up
                                    dbGamesList.close();
                                    dbHelper.close();

                                    // display message
                                    Toast.makeText(MainActivity.this, "Successfully Deleted", Toast.LENGTH_LONG).show();
                                    // Redraws all three slots so the deleted one shows the
                                    // new-game defaults again. gameLoad stays set to the deleted
                                    // slot.
                                    loadGameData();

                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    //show alert
                    alertDialog.show();
                }
            }
        });


        // open screen to view level time stats
        btnLvlTimes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // check for selected game
                if (gameLoad == null) {
                    Toast.makeText(MainActivity.this, "Select a Game from options above", Toast.LENGTH_LONG).show();
                } else {

                    ((MyApp) getApplication()).setGameID(gameLoad);    // set game ID to be shared
                    // The game ID is stored in MyApp before starting the stats screen, because
                    // that screen takes the selected game from there rather than from the Intent.
                    Intent i = new Intent(MainActivity.this, ccLevelStats.class);
                    startActivity(i);
                    finish();             // closed after loading page.
                }
            }
        });


    }

    ////////////////////////////////////////////////////// launch and stop methods ////////////////////////////////////////////////////////

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    ////////////////////////////////////////////////////// address handlers ////////////////////////////////////////////////////////

    // method for loading to the appropriate page
    public void loadPage() {
        // Opens the game itself and closes this screen, so Back will not return here.
        Intent i = new Intent(MainActivity.this, craftChallenge.class);
        startActivity(i);
        finish();
    }

    // method for loading to stats page if game has been completed
    public void loadStats() {
        // Used instead of loadPage once the saved level is above 8, which means the game is
        // finished.
        Intent i = new Intent(MainActivity.this, ccLevelStats.class);
        startActivity(i);
        finish();
    }


    ////////////////////////////////////////////////////// Database Query ////////////////////////////////////////////////////////


    // method to query master raw DB for game information saved
    public void loadGameData() {

        // Rebuilds the slot display from tblSavedGameStats. Every slot is first reset to the
        // new-game defaults, and only slots with a row are then overwritten. The tutorial flag
        // ends up 1 only when none of the three slots has a row.
        txtGameName1 = (TextView) findViewById(R.id.txtGameName1);
        txtGameMode1 = (TextView) findViewById(R.id.txtGameMode1);
        txtLevelDetails1 = (TextView) findViewById(R.id.txtLevelDetails1);
        txtTimeDetails1 = (TextView) findViewById(R.id.txtTimeDetails1);
        txtGameName2 = (TextView) findViewById(R.id.txtGameName2);
        txtGameMode2 = (TextView) findViewById(R.id.txtGameMode2);
        txtLevelDetails2 = (TextView) findViewById(R.id.txtLevelDetails2);
        txtTimeDetails2 = (TextView) findViewById(R.id.txtTimeDetails2);
        txtGameName3 = (TextView) findViewById(R.id.txtGameName3);
        txtGameMode3 = (TextView) findViewById(R.id.txtGameMode3);
        txtLevelDetails3 = (TextView) findViewById(R.id.txtLevelDetails3);
        txtTimeDetails3 = (TextView) findViewById(R.id.txtTimeDetails3);

        // set default values for games:
        txtGameName1.setText(getResources().getString(R.string.gameName_New));
        txtGameMode1.setText(null);
        txtLevelDetails1.setText(getResources().getString(R.string.levelDetails));
        txtTimeDetails1.setText(getResources().getString(R.string.timeDetails));
        txtGameName2.setText(getResources().getString(R.string.gameName_New));
        txtGameMode2.setText(null);
        txtLevelDetails2.setText(getResources().getString(R.string.levelDetails));
        txtTimeDetails2.setText(getResources().getString(R.string.timeDetails));
        txtGameName3.setText(getResources().getString(R.string.gameName_New));
        txtGameMode3.setText(null);
        txtLevelDetails3.setText(getResources().getString(R.string.levelDetails));
        txtTimeDetails3.setText(getResources().getString(R.string.timeDetails));

        // set tutorial flag to OFF
        ((MyApp) getApplication()).setTutorialFlag(0);

        //check for existing games.
        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // put game stats in cursor to load into the screen
        Cursor gameData = db.rawQuery("SELECT * FROM tblSavedGameStats WHERE gameName IN ('cChallenge_01','cChallenge_02','cChallenge_03')", null);
        // The cursor may return the rows in any order. Each row is matched to its slot by
        // gameName, so the order does not change which slot a row fills.
        gameData.moveToFirst();

        //check if DB has any saved games, ask for game ID selection, else display tutorial
        if (gameData != null && gameData.moveToFirst()) {  // catch if DB is null

            if((gameData.getCount()) > 0){

                // retrieve game data and load rows...
                for(int i=0;i < gameData.getCount(); i ++){

                    if(gameData.getString(gameData.getColumnIndex("gameName")).equalsIgnoreCase("cChallenge_01")) {
                        txtGameName1.setText("Saved Game 1");
                        txtGameMode1.setText(updGameMode(gameData.getString(gameData.getColumnIndex("displayName")),"cChallenge_01")); // if 'CC Game Save', then modify for legacy users
                        // A currentLevel above 8 means the game is complete. The level line then
                        // reads COMPLETE and the time line is emptied.
                        if((gameData.getInt(gameData.getColumnIndex("currentLevel"))) > 8) {
                            txtLevelDetails1.setText("COMPLETE");
                            txtTimeDetails1.setText(null);

                        }else {
                            txtLevelDetails1.setText("Level " + String.valueOf(gameData.getInt(gameData.getColumnIndex("currentLevel"))) + ": " +
                                    String.valueOf(gameData.getInt(gameData.getColumnIndex("itemsComplete"))) + "/" +
                                    String.valueOf(gameData.getInt(gameData.getColumnIndex("itemsTotal"))));
                            // If statement to skip the time when none is recorded...
                            if((gameData.getInt(gameData.getColumnIndex("timeTotal")))==0){

                            }else{
                                // timeTotal is in milliseconds. For example, 125000 gives seconds
                                // = 125 % 60 = 5 and minutes = 2, shown as "2:05". Minutes wrap at
                                // 60, so hours are not shown.
                                int seconds = (gameData.getInt(gameData.getColumnIndex("timeTotal"))/1000) % 60;
                                int minutes = ((gameData.getInt(gameData.getColumnIndex("timeTotal"))) / 60000) % 60;

                                // Single-digit seconds get a leading zero, so 2 minutes 5 seconds
                                // reads "2:05" rather than "2:5".
                                if(seconds < 10){
                                    txtTimeDetails1.setText(String.valueOf(minutes) + ":0" + String.valueOf(seconds));
                                }else{
                                    txtTimeDetails1.setText(String.valueOf(minutes) + ":" + String.valueOf(seconds));
                                }
                            }
                        }

                    }else if (gameData.getString(gameData.getColumnIndex("gameName")).equalsIgnoreCase("cChallenge_02")) {
                        txtGameName2.setText("Saved Game 2");
                        txtGameMode2.setText(updGameMode(gameData.getString(gameData.getColumnIndex("displayName")),"cChallenge_02")); // if 'CC Game Save', then modify for legacy users
                        if((gameData.getInt(gameData.getColumnIndex("currentLevel"))) > 8) {
                            txtLevelDetails2.setText("COMPLETE");
                            txtTimeDetails2.setText(null);

                        }else {
                            txtLevelDetails2.setText("Level " + String.valueOf(gameData.getInt(gameData.getColumnIndex("currentLevel"))) + ": " +
                                    String.valueOf(gameData.getInt(gameData.getColumnIndex("itemsComplete"))) + "/" +
                                    String.valueOf(gameData.getInt(gameData.getColumnIndex("itemsTotal"))));
                            // If statement to skip the time when none is recorded...
                            if((gameData.getInt(gameData.getColumnIndex("timeTotal")))==0){

                            }else{
                                int seconds = (gameData.getInt(gameData.getColumnIndex("timeTotal"))/1000) % 60;
                                int minutes = ((gameData.getInt(gameData.getColumnIndex("timeTotal"))) / 60000) % 60;

                                if(seconds < 10){
                                    txtTimeDetails2.setText(String.valueOf(minutes) + ":0" + String.valueOf(seconds));
                                }else{
                                    txtTimeDetails2.setText(String.valueOf(minutes) + ":" + String.valueOf(seconds));
                                }
                            }
                        }

                    }else if (gameData.getString(gameData.getColumnIndex("gameName")).equalsIgnoreCase("cChallenge_03")) {
                        txtGameName3.setText("Saved Game 3");
                        txtGameMode3.setText(updGameMode(gameData.getString(gameData.getColumnIndex("displayName")),"cChallenge_03")); // if 'CC Game Save', then modify for legacy users
                        if((gameData.getInt(gameData.getColumnIndex("currentLevel"))) > 8) {
                            txtLevelDetails3.setText("COMPLETE");
                            txtTimeDetails3.setText(null);

                        }else {

                            txtLevelDetails3.setText("Level " + String.valueOf(gameData.getInt(gameData.getColumnIndex("currentLevel"))) + ": " +
                                    String.valueOf(gameData.getInt(gameData.getColumnIndex("itemsComplete"))) + "/" +
                                    String.valueOf(gameData.getInt(gameData.getColumnIndex("itemsTotal"))));
                            // If statement to skip the time when none is recorded
                            if((gameData.getInt(gameData.getColumnIndex("timeTotal")))==0){

                            }else{
                                int seconds = (gameData.getInt(gameData.getColumnIndex("timeTotal"))/1000) % 60;
                                int minutes = ((gameData.getInt(gameData.getColumnIndex("timeTotal"))) / 60000) % 60;

                                if(seconds < 10){
                                    txtTimeDetails3.setText(String.valueOf(minutes) + ":0" + String.valueOf(seconds));
                                }else{
                                    txtTimeDetails3.setText(String.valueOf(minutes) + ":" + String.valueOf(seconds));
                                }
                            }
                        }

                    }else{
                       Log.d("Found Game","none");
                    }

                    // Advances to the next row. The loop runs exactly getCount() times, starting
                    // from the row set by moveToFirst above.
                    gameData.moveToNext();
                }
            }

        }else{
            ((MyApp) getApplication()).setTutorialFlag(1);
        }

        //clean-up
        gameData.close();
        // The database and helper are closed on every path, including the tutorial path.
        db.close();
        dbHelper.close();

    }// end of method loadGameData


    /////////////////////////////////////////////////// Update DisplayName Game Modes ////////////////////////////////////////////////////////


    public String updGameMode(String displayName, String gameName){
        // A display name containing the legacy "Crafters Challenge - Game Save" text is renamed to
        // Creeper Mode. The new name is written back to the database, so the rename happens once
        // per slot. displayName must not be null.
        if(displayName.contains("Crafters Challenge - Game Save")) {

            displayName = "Creeper Mode";

            // update database
            String strFilter = "gameName=?";
            DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(this);
            SQLiteDatabase dbUpdateGameMode = dbHelper.getWritableDatabase();

            ContentValues updGameStats = new ContentValues();
            updGameStats.put("displayName", displayName);
            // Only the stats row for this gameName is updated. Other slots are untouched.
            dbUpdateGameMode.update("tblSavedGameStats", updGameStats, strFilter, new String[]{gameName});

            //clean-up
            dbUpdateGameMode.close();
            dbHelper.close();
        }
        return displayName;
    }


    ////////////////////////////////////////////////////// Database Query ////////////////////////////////////////////////////////


    // method to query master raw DB for game information saved
    public String getDBGame(String gameName) {

        // Makes sure the slot has both a tblSavedGames row and a tblSavedGameStats row, creating
        // whichever is missing. It returns "loading" once a row exists or has been created, and
        // null otherwise. The caller ignores the result.
        String gResults = null;
        String itemName;

        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(this);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // put queys into cursorts to load into the screen
        Cursor crsGameSaves = db.rawQuery("SELECT * FROM tblSavedGames WHERE gameName = ?", new String[]{gameName});
        crsGameSaves.moveToFirst();
        // set item for checking current level item
        // default to first item
        itemName = "oak_wood";

        //check if DB has any saved games, if not then set db for new game
        if (crsGameSaves != null && crsGameSaves.moveToFirst()) {  // catch if DB is null
            if((crsGameSaves.getCount()) > 0){
                gResults = "loading";


            }
        }else{
            //Create table with game details for new save
            ContentValues newGame = new ContentValues();
            // A new save row starts on the first item, oak_wood. Its timestamp is 0 and its level
            // is the string "0".
            newGame.put("gameName", gameName);
            newGame.put("itemName", itemName);
            newGame.put("timestamp", 0);
            newGame.put("level", "0");
            db.insert("tblSavedGames", null, newGame);
            gResults = "loading";
        }

        crsGameSaves.close();


        // put queries into cursor to load into the screen
        Cursor crsGameStats = db.rawQuery("SELECT * FROM tblSavedGameStats WHERE gameName = ?", new String[]{gameName});
        crsGameStats.moveToFirst();


        // if no gameStats exist..., create new
        if (crsGameStats != null && crsGameStats.moveToFirst()) {  // catch if DB is null

            // For an existing game, the stored level and total time are loaded into MyApp for use
            // by the game screens.
            if((crsGameStats.getCount()) > 0){
                gResults = "loading";

                // set values to global vars to be used throughout the cc Game Items...
                // level and time display options.
                ((MyApp) getApplication()).setGameLevel(crsGameStats.getInt(crsGameStats.getColumnIndex("currentLevel")));
                ((MyApp) getApplication()).setGameTime(crsGameStats.getInt(crsGameStats.getColumnIndex("timeTotal")));

            }

        }else{
            //Create table with game details for new save
            String gameNum = gameName.substring(gameName.length() - 2);

            ContentValues newGameStats = new ContentValues();
            // _id is taken from the last two characters of the game name, for example
            // "cChallenge_02" gives "02", which becomes 2. The name must therefore end in two
            // digits, or parseInt throws.
            newGameStats.put("_id", Integer.parseInt(gameNum));
            newGameStats.put("gameName", gameName);
            newGameStats.put("displayName", "New");
            newGameStats.put("currentLevel", 1);
            newGameStats.put("itemsComplete", 0);
            // A new game starts on level 1 with no items complete and no recorded time. These
            // values match what is set in MyApp just below.
            newGameStats.put("itemsTotal", 22);
            newGameStats.put("timeTotal", 0);
            db.insert("tblSavedGameStats", null, newGameStats);

            // set values to global vars to be used throughout the cc Game Items...
            // level and time display options.
            ((MyApp) getApplication()).setGameLevel(1);
            ((MyApp) getApplication()).setGameTime(0);

        }

        crsGameStats.close();

        //clean-up
        db.close();
        dbHelper.close();

        return gResults;

    }// end of method getDBGame


    /**
     * Copies the slot's saved level and display name into MyApp when a slot is touched. The mode
     * is first reset to "New", so a slot with no stats row reports "New". The level is only
     * changed when a row exists.
     */
    public void setGameLevel(String gameName){
        ((MyApp) getApplication()).setCCGameMode("New"); // initialize

        //check for existing games.
        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // put game stats in cursor to load into the screen
        Cursor gameData = db.rawQuery("SELECT currentLevel, displayName FROM tblSavedGameStats WHERE gameName = ?", new String[]{gameName});
        gameData.moveToFirst();

        // Only the first row is read. gameName is expected to match a single stats row.
        if (gameData != null && gameData.moveToFirst()) {  // catch if DB is null
            ((MyApp) getApplication()).setGameLevel(gameData.getInt(gameData.getColumnIndex("currentLevel")));
            ((MyApp) getApplication()).setCCGameMode(gameData.getString(gameData.getColumnIndex("displayName")));
        }

        //clean-up
        gameData.close();
        db.close();
        dbHelper.close();

    }

    //////////////////// set fonts /////////////////////////////////////////

    public void setActivityFonts(){
        // Set fonts for this activity
        Typeface btnFont = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");
        // The title and the buttons use the same font asset. It is loaded twice, once for each
        // variable.
        Typeface ttlFont = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");

        // These lookups also assign the widget fields used elsewhere in this class. btnLvlTimes is
        // assigned only here.
        txtSelectSave = (TextView) findViewById(R.id.txtSelectSave);
        txtSelectSave.setTypeface(ttlFont);
        txtGameName1 = (TextView) findViewById(R.id.txtGameName1);
        txtGameName1.setTypeface(btnFont);
        txtGameMode1 = (TextView) findViewById(R.id.txtGameMode1);
        txtGameMode1.setTypeface(btnFont);
        txtLevelDetails1 = (TextView) findViewById(R.id.txtLevelDetails1);
        txtLevelDetails1.setTypeface(btnFont);
        txtTimeDetails1 = (TextView) findViewById(R.id.txtTimeDetails1);
        txtTimeDetails1.setTypeface(btnFont);
        txtGameName2 = (TextView) findViewById(R.id.txtGameName2);
        txtGameName2.setTypeface(btnFont);
        txtGameMode2 = (TextView) findViewById(R.id.txtGameMode2);
        txtGameMode2.setTypeface(btnFont);
        txtLevelDetails2 = (TextView) findViewById(R.id.txtLevelDetails2);
        txtLevelDetails2.setTypeface(btnFont);
        txtTimeDetails2 = (TextView) findViewById(R.id.txtTimeDetails2);
        txtTimeDetails2.setTypeface(btnFont);
        txtGameName3 = (TextView) findViewById(R.id.txtGameName3);
        txtGameName3.setTypeface(btnFont);
        txtGameMode3 = (TextView) findViewById(R.id.txtGameMode3);
        txtGameMode3.setTypeface(btnFont);
        txtLevelDetails3 = (TextView) findViewById(R.id.txtLevelDetails3);
        txtLevelDetails3.setTypeface(btnFont);
        txtTimeDetails3 = (TextView) findViewById(R.id.txtTimeDetails3);
        txtTimeDetails3.setTypeface(btnFont);

        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPlay.setTypeface(btnFont);
        btnMenu = (Button) findViewById(R.id.btnMenu);
        btnMenu.setTypeface(btnFont);
        btnDelete = (Button) findViewById(R.id.btnDelete);
        btnDelete.setTypeface(btnFont);
        btnLvlTimes = (Button) findViewById(R.id.btnLvlTimes);
        btnLvlTimes.setTypeface(btnFont);

    }// end of method for setting global fonts






}// end of MainActivity
