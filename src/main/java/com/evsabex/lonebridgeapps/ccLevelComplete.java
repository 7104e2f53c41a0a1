/*
 * Runs when a level is finished: it shows the finished level's number, images, time and crafted
 * count, records that level's stats, advances the level in MyApp, and then either closes out the
 * game or saves the next level's totals and rewards. onActivityCreated does all of this in one
 * pass, and the order matters: the stats row and crafted count use the finished level, while
 * everything after incrementLevel uses the new level. getCraftedItemCount and getTtlItemCount each
 * open and close their own database connection. An interstitial ad starts loading at once and is
 * shown, if ready, when the player moves on.
 */
package com.evsabex.lonebridgeapps;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ccLevelComplete extends Fragment {

	TextView txtLevelNumber;
	ImageView imgLevelItem;
	ImageView imgLevelName;
	TextView txtLvlTime;
	TextView txtLvlCraftedItems;
	TextView txtHdrStats;
	Button btnNextLevel;
	Button btnMenu;
	TextView txtHdrRewards;
	
	String currentGame = null;
	long currentGameTime = 0;
	/**
	 * Holds the finished level until incrementLevel advances it, and the new level after that.
	 */
	int currentGameLevel = 0;
	int itemsCrafted = 0;
	int arrayPtr = 0;
	
	String lvlItemImageArray[];
	String lvlNameImageArray[];

	// ADMOB INTERSTITIAL
	private InterstitialAd interstitial;
	/**
	 * Ad unit identifier given to the interstitial before it loads.
	 */
	String MCC_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";
			
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_level_complete, container, false);
		return rootView;
	}
	
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A restored screen has already recorded its level, and craftChallenge replaces it at once.
		if (savedInstanceState != null) {
			return;
		}
		
		// Create the interstitial
        interstitial = new InterstitialAd(getActivity());
        // Loading starts here so the ad has time to arrive before the next-level button checks
        // isLoaded.
        interstitial.setAdUnitId(MCC_INTERSTITIAL_ID);
        
     // Create ad request.
        AdRequest adRequest_interstitial = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest_interstitial);
		
		setActivityFonts();
		currentGame = ((MyApp) getActivity().getApplication()).getGameID();
		currentGameTime = ((MyApp) getActivity().getApplication()).getGameTime();
		currentGameLevel = ((MyApp) getActivity().getApplication()).getGameLevel();
	
		
		// As in the level list, levels 0 and 1 share image index 0 and level N otherwise uses N-1.
		if (currentGameLevel == 0) {
			arrayPtr = 0;
		}
		else {
			arrayPtr = currentGameLevel-1;
		}
		
		// Level Number
		txtLevelNumber = (TextView) getActivity().findViewById(R.id.txtLevelNumber);
		txtLevelNumber.setText("LEVEL " + String.valueOf(currentGameLevel));
		
		// Level Item Images
		lvlItemImageArray = getResources().getStringArray(R.array.imgLevelItems);
		lvlNameImageArray = getResources().getStringArray(R.array.imgLevelNames);
			
		int itemResID = getResources().getIdentifier(lvlItemImageArray[arrayPtr], "drawable", getActivity().getPackageName());
		imgLevelItem = (ImageView) getActivity().findViewById(R.id.imgLevelItem);
		imgLevelItem.setImageResource(itemResID);
		
		int nameResID = getResources().getIdentifier(lvlNameImageArray[arrayPtr], "drawable", getActivity().getPackageName());
		imgLevelName = (ImageView) getActivity().findViewById(R.id.imgLevelName);
		imgLevelName.setImageResource(nameResID);
		
		// Level Overall Time
		int seconds = (int) (currentGameTime / 1000) % 60;
		int minutes = (int) (currentGameTime / (1000 * 60)) % 60;
		
		txtLvlTime = (TextView) getActivity().findViewById(R.id.txtLvlTime);
		
		// Display text with :0 e.g. 5:07 instead of 5:7 if there is no 10 seconds place
		if (seconds < 10) {
			txtLvlTime.setText("Time: " + String.valueOf(minutes) + ":0" + String.valueOf(seconds));
		}
		else {
			txtLvlTime.setText("Time: " + String.valueOf(minutes) + ":" + String.valueOf(seconds));
		}
		
		// Level Crafted Items
		// Query the tblSavedGame for all entries that match the $currentGame and level
		// and that have a timeStamp that is > 0 (supporting that it was indeed found)
		itemsCrafted = getCraftedItemCount(currentGame, currentGameLevel);
		
		txtLvlCraftedItems = (TextView) getActivity().findViewById(R.id.txtLvlCraftedItems);
		txtLvlCraftedItems.setText("Items Crafted: " + String.valueOf(itemsCrafted));
		
		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		// INSERT LEVEL SPECIFIC GAME STATS
		ContentValues insGameLevelStats = new ContentValues();
		insGameLevelStats.put("gameName", currentGame);
		insGameLevelStats.put("itemsComplete", itemsCrafted);
		// itemsTotal is written with the crafted count too, so this row records the two fields as
		// equal.
		insGameLevelStats.put("itemsTotal", itemsCrafted);
		insGameLevelStats.put("timeTotal", currentGameTime);
		insGameLevelStats.put("level", currentGameLevel);
		// Each completed level adds one row here; ccLevelStats later reads these rows back by
		// gameName, in returned order, as its per-level items and times.
		db.insert("tblLevelGameStats", null, insGameLevelStats);
		
		db.close();
		dbHelper.close();
		
		// GO TO NEW LEVEL (INCREMENT LEVEL NUMBER)
		// UPDATE TBLSAVEDGAMESTATS WITH NEW TOTAL NUMBER OF REQ ITEMS
		// SHOW AND SAVE REWARDS.
	
		incrementLevel(currentGameLevel);
		
		// IF HAVE COMPLETED ALL OF THE LEVELS THEN UPDATE THE MAIN SAVED GAME STATS RECORD AND SHOW THE STATS SCREEN
		if (currentGameLevel > 8) {
			// A new level above 8 means the last level was just finished: the saved game stats row
			// is zeroed and marked with currentLevel 9 before the stats screen starts.
			String strFilter = "gameName=?"; 
			DBHelper_CraftersChallenge dbHelperFinished = new DBHelper_CraftersChallenge(getActivity());
			SQLiteDatabase dbFinished = dbHelper.getWritableDatabase();
			ContentValues updGameStats = new ContentValues();
			updGameStats.put("itemsComplete", 0);
			updGameStats.put("itemsTotal", 0);
			updGameStats.put("timeTotal", "0");
			updGameStats.put("currentLevel", 9);
			// The update matches on gameName, so only this saved game's stats row changes.
			dbFinished.update("tblSavedGameStats", updGameStats, strFilter, new String[] { String.valueOf(currentGame) });
			
			dbFinished.close();
			dbHelperFinished.close();
			
			// ccLevelStats reads the level from MyApp, now above 8, and so shows its completion
			// dialog.
			Intent i = new Intent(getActivity(), ccLevelStats.class);
			startActivity(i);
			
		}
		else {

			// Both counts are for the new level and are read before its rewards are inserted
			// below.
			int craftedItems = getCraftedItemCount(currentGame, currentGameLevel);
			int totalItems = getTtlItemCount(currentGameLevel);
			
			String strFilter = "gameName=?"; 
			DBHelper_CraftersChallenge dbHelperNextLevel = new DBHelper_CraftersChallenge(getActivity());
			SQLiteDatabase dbNextLevel = dbHelper.getWritableDatabase();
			ContentValues updGameStats = new ContentValues();
			updGameStats.put("itemsComplete", craftedItems);
			updGameStats.put("itemsTotal", totalItems);
			updGameStats.put("timeTotal", "0");
			// currentGameLevel already holds the new level here, so the saved game resumes at it.
			updGameStats.put("currentLevel", currentGameLevel);
			dbNextLevel.update("tblSavedGameStats", updGameStats, strFilter, new String[] { String.valueOf(currentGame) });

			// Level rewards are stored per level as comma separated drawable names
			String[] rewardsArray = getResources().getStringArray(R.array.levelRewards);
			// The level was incremented above, so currentGameLevel-2 is the finished level's
			// zero-based entry: finishing level 3 makes it 4 and reads entry 2.
			String lstLvlRewards = rewardsArray[currentGameLevel-2];
			
			// Split the results by "," into a string array
			String[] rewards = lstLvlRewards.split(",");
			
			// Loop through the string array and get the corresponding ID of each image name using rewards.length
			int[] lvlRewards = new int[12];
			
			// The array has 12 slots, so a level may list at most 12 rewards; slots past
			// rewards.length stay 0 and are still passed to the grid adapter.
			for (int i = 0; i < rewards.length; i++) {
				if (rewards[i] != null) {
					// getIdentifier yields 0 for a name with no matching drawable.
					lvlRewards[i] = getResources().getIdentifier(rewards[i], "drawable", getActivity().getPackageName());
				}
			}
			
			// Show gridview for the level rewards
			GridView gridRewards = (GridView) getActivity().findViewById(R.id.gridRewards);
			gridRewards.setAdapter(new ImageAdapter(getActivity(), lvlRewards));
			
			// Save the rewards into the tblSavedGames
			for (int i = 0; i < rewards.length; i++) {
				ContentValues insLevelRewards = new ContentValues();
				insLevelRewards.put("gameName", currentGame);
				insLevelRewards.put("itemName", rewards[i]);
				insLevelRewards.put("timestamp", "0");
				insLevelRewards.put("level", String.valueOf(currentGameLevel));
				// Rewards are saved under the new level with timestamp 0; since ccEasyList drops
				// any item that has a row here for this game, a reward named like a recipe item no
				// longer appears as remaining.
				dbNextLevel.insert("tblSavedGames", null, insLevelRewards);
			}
			
			dbNextLevel.close();
			dbHelperNextLevel.close();
			
		}
		
		// BUTTON ONCLICKS
		btnNextLevel = (Button) getActivity().findViewById(R.id.btnNextLevel);
		// The level intro fragment replaces this one first, and the interstitial then shows only
		// if it finished loading; otherwise the player goes straight on.
		btnNextLevel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			
				// REPLACE LEVEL COMPLETE FRAGMENT WITH INTRO FRAGMENT
				Fragment fragment = new levelIntroFragment();
            	FragmentManager fm = getFragmentManager();
            	
            	FragmentTransaction transaction = fm.beginTransaction();
            	transaction.replace(R.id.content_frame, fragment, "levelIntroFragment");
            	transaction.commit();
            	
            	
            	// Show the interstitial if it has loaded
            	
                if (interstitial.isLoaded()) {
                	interstitial.show();
                }
            
			}
		});
		
		btnMenu = (Button) getActivity().findViewById(R.id.btnMenu);
		
		btnMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Starts the launch activity on top; this fragment's activity is not finished.
				Intent i = new Intent(getActivity(), launchAppActivity.class);
	            startActivity(i); 
			}
		});
		
	}
		
	/**
	 * Advances the currentGameLevel field by one and publishes it to MyApp with a zero game time,
	 * so the next level starts its clock fresh.
	 */
	public void incrementLevel(int lvl) {
		
		currentGameLevel ++;
		
		// increment the global variable
		((MyApp) getActivity().getApplication()).setGameLevel(currentGameLevel);
		((MyApp) getActivity().getApplication()).setGameTime(0);
	}
	
	/**
	 * Overwrites the game time kept in MyApp with the given milliseconds.
	 */
	public void updGlobalGameTime(long time) {
		// Set the global variable for the levelTime
		((MyApp) getActivity().getApplication()).setGameTime(time);	
	}
	
	/**
	 * Looks up each text view and button on the screen and applies the same font asset to all of
	 * them; both Typeface variables load the same file.
	 */
	public void setActivityFonts() {
		// Set all Fonts to Minecraftia
		Typeface btnFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
		Typeface ttlFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
	
		txtLevelNumber = (TextView) getActivity().findViewById(R.id.txtLevelNumber);
		txtLevelNumber.setTypeface(ttlFont);
		
		txtLvlTime = (TextView) getActivity().findViewById(R.id.txtLvlTime);
		txtLvlTime.setTypeface(btnFont);
		
		txtLvlCraftedItems = (TextView) getActivity().findViewById(R.id.txtLvlCraftedItems);
		txtLvlCraftedItems.setTypeface(btnFont);
	
		txtHdrRewards = (TextView) getActivity().findViewById(R.id.txtHdrRewards);
		txtHdrRewards.setTypeface(ttlFont);

		btnNextLevel = (Button) getActivity().findViewById(R.id.btnNextLevel);
		btnNextLevel.setTypeface(btnFont);
		
		btnMenu = (Button) getActivity().findViewById(R.id.btnMenu);
		btnMenu.setTypeface(btnFont);
	}
	
	
	
	
	// RETRIEVE THE TOTAL ITEM COUNT FOR A LEVEL
	public int getTtlItemCount(int gLevel) {
		
		// Counts distinct item_id values among recipes whose complete column equals the level as a
		// string, and returns 0 when none match.
		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();	
		
		int ttlCount = 0;
		
		Cursor crsRecipes = db.rawQuery("SELECT DISTINCT item_id FROM tblCraftersRecipes WHERE complete = '" + gLevel + "'", null);
        crsRecipes.moveToFirst();
		if (crsRecipes != null && crsRecipes.moveToFirst() && crsRecipes.getCount() > 0) {
			ttlCount = crsRecipes.getCount();
		} 
		
		crsRecipes.close();
		db.close();
		dbHelper.close();
		
		return ttlCount;
	}
	

	/**
	 * Counts this game's tblSavedGames rows for the given level whose timestamp is above 0,
	 * returning 0 when none match.
	 */
	public int getCraftedItemCount(String gameID, int gLevel) {
		
		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();	
		
		int itemCrafted = 0;
		
		Cursor crsCraftedItems_cLevel = db.rawQuery("SELECT * FROM tblSavedGames WHERE gameName= ? AND level= ? AND timestamp > 0", new String[] { String.valueOf(gameID), String.valueOf(gLevel) });
		crsCraftedItems_cLevel.moveToFirst();

		if (crsCraftedItems_cLevel != null && crsCraftedItems_cLevel.moveToFirst() && crsCraftedItems_cLevel.getCount() > 0) {
			itemCrafted = crsCraftedItems_cLevel.getCount();
		} 
		
		crsCraftedItems_cLevel.close();
		db.close();
		dbHelper.close();
		
		return itemCrafted;
	}
}
