/*
 * Shows a saved game's per-level results: one list row for each of the first eight levels with the
 * level's name image, items completed and time, read from tblLevelGameStats. onCreate sets up the
 * window, binds the views through setActivityFonts, titles the page from the game ID held in
 * MyApp, fills the list and, when the stored level is above 8, shows a completion dialog. The menu
 * button returns to MainActivity and finishes this screen.
 */
package com.evsabex.lonebridgeapps;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ccLevelStats extends ListActivity {

	TextView txtSavedGameName;
	TextView txtLevelTitle;
	TextView txtItemTitle;
	TextView txtTimeTitle;
	Button btnMenu;
	String gameName = null;
	int gameLevel = 0;
	int arrayPtr = 0;
	
	/**
	 * Each array has 11 entries; only the first 8 are shown, and lvlNameImageArray is replaced by
	 * the resource array in loadListView.
	 */
	String lvlNameImageArray[] = new String[11];
	String lvlTtlTime[] = new String[11];
	String lvlTtlItem[] = new String[11];
	
	List<lstLevelItem> lstLevelDetails = new ArrayList<lstLevelItem>();
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.level_stats);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		// Must run before setPageTitle, because it is what assigns txtSavedGameName; without it
		// the title's setText would hit a null view.
		setActivityFonts();
		
		gameName = ((MyApp) this.getApplication()).getGameID();
		gameLevel =  ((MyApp) this.getApplication()).getGameLevel();
		setPageTitle(gameName);
		
	
		txtLevelTitle = (TextView) findViewById(R.id.txtLevelTitle);
		txtLevelTitle.setText("Level Name");
		
		txtItemTitle = (TextView) findViewById(R.id.txtItemTitle);
		txtItemTitle.setText("Items");
		
		txtTimeTitle = (TextView) findViewById(R.id.txtTimeTitle);
		txtTimeTitle.setText("Time");
		
		// Load the listView with stats
		loadListView(gameName);
		
		// Check if the player has completed the game and if they have then show a friendly winner's dialog
		checkCompleteGame(gameLevel);
		
		btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// finish() removes this screen so back does not return to it.
				Intent i = new Intent(ccLevelStats.this, MainActivity.class);
				startActivity(i);
				finish();
			}
		});
	}
	

	private void setPageTitle (String game) {

		String GameName = null;
		
		// Only these three IDs get a label, matched ignoring case; any other ID passes null to
		// setText.
		if (game.equalsIgnoreCase("cChallenge_01")) {
			GameName = "Saved Game 1";
		}
		else if (game.equalsIgnoreCase("cChallenge_02")) {
			GameName = "Saved Game 2";
		}
		else if (game.equalsIgnoreCase("cChallenge_03")) {
			GameName = "Saved Game 3";
		}

		txtSavedGameName.setText(GameName);
		
	}
	
	
	private void loadListView(String game) {

		// Reset all the values
		Arrays.fill(lvlNameImageArray, null);
		Arrays.fill(lvlTtlItem, null);
		Arrays.fill(lvlTtlTime, null);
		lstLevelDetails.clear();
		lvlNameImageArray = getResources().getStringArray(R.array.imgLevelNames);
		
		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(this);
		SQLiteDatabase db = dbHelper.getWritableDatabase();	
	
		Cursor gameLevelData = db.rawQuery("SELECT * FROM tblLevelGameStats WHERE gameName = ?", new String[] { game });
		gameLevelData.moveToFirst();
		
		if (gameLevelData != null && gameLevelData.moveToFirst() && gameLevelData.getCount() > 0) {	
			
			// Rows fill positions in the order the query returns them; the row's level column is
			// not read, so position i is simply the i-th stats row for this game.
			for (int i = 0; i < gameLevelData.getCount(); i++) {
			     // Process the data:
				lvlTtlTime[i] = convertLongtoStringTime(gameLevelData.getInt(gameLevelData.getColumnIndex("timeTotal")));
				lvlTtlItem[i] = String.valueOf(gameLevelData.getInt(gameLevelData.getColumnIndex("itemsComplete")));
			        // Move to next object:
				gameLevelData.moveToNext();
			  }
		}
		gameLevelData.close();
		db.close();
		dbHelper.close();
		
		// Builds exactly eight rows; a level with no stats row keeps the null items and time set
		// by the reset above.
		for (int lvl = 0; lvl < 8; lvl++) {
			
			// Zero when the name has no drawable.
			int itemResID = getResources().getIdentifier(lvlNameImageArray[lvl], "drawable", getPackageName());
			String lvlItems = lvlTtlItem[lvl];
			String lvlTime = lvlTtlTime[lvl];
			
			lstLevelDetails.add(new lstLevelItem(itemResID, lvlItems, lvlTime));
		}
		
		// Create list object
		ArrayAdapter<lstLevelItem> adapter =  new levelStatsListArrayAdapter(this, R.layout.list_level_line_item, lstLevelDetails); 		
		adapter.notifyDataSetChanged();
		setListAdapter(adapter);
	}
	
	/**
	 * Minutes wrap at 60 and seconds are zero-padded: 65000 ms gives 1:05, and 600000 gives 10:00.
	 */
	public String convertLongtoStringTime(int milliseconds) {
		
		int seconds = (milliseconds / 1000) % 60;
		int minutes = (milliseconds / (1000*60)) % 60;
	
		String strTime;
		// Display text with :0 e.g. 5:07 instead of 5:7 if there is no 10 seconds place
		
		if (seconds < 10) {
			strTime = String.valueOf(minutes) + ":0" + String.valueOf(seconds);
		}
		else {
			strTime = String.valueOf(minutes) + ":" + String.valueOf(seconds);
		}
		
		return strTime;
	}
	
	/**
	 * A level above 8 is what ccLevelComplete stores after the last level; the dialog cannot be
	 * cancelled with back, so only OK closes it.
	 */
	private void checkCompleteGame(int gameLevel) {
		// Check if the game has been completed and if so show a dialog
		if (gameLevel > 8) {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set title
			alertDialogBuilder.setTitle("CONGRATULATIONS");

			// set dialog message
			alertDialogBuilder
				.setMessage("You have completed all of the levels in the Crafter's Challenge and are now a master craftsman.")
				.setCancelable(false)
				.setPositiveButton("OK",new DialogInterface.OnClickListener() {
					// Cancelling just closes the dialog; the stats list stays on screen.
					public void onClick(DialogInterface dialog,int id) {
						// if this button is clicked, close the dialog
						dialog.cancel();

					}
				}); 
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
			
		}
	}


	/**
	 * Binds every header view and the menu button and applies one font asset to each; onCreate
	 * relies on this binding for the title view.
	 */
	public void setActivityFonts() {
		// Set all Fonts to Minecraftia
		Typeface btnFont = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");
		Typeface ttlFont = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");
	
		txtSavedGameName = (TextView) findViewById(R.id.txtSavedGameName);
		txtSavedGameName.setTypeface(ttlFont);
		
		txtLevelTitle = (TextView) findViewById(R.id.txtLevelTitle);
		txtLevelTitle.setTypeface(btnFont);
		
		txtItemTitle = (TextView) findViewById(R.id.txtItemTitle);
		txtItemTitle.setTypeface(btnFont);
	
		txtTimeTitle = (TextView) findViewById(R.id.txtTimeTitle);
		txtTimeTitle.setTypeface(btnFont);
			
		btnMenu = (Button) findViewById(R.id.btnMenu);
		btnMenu.setTypeface(btnFont);
	}
		

}
