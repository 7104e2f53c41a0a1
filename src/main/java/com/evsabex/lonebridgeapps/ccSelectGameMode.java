/*
 * Shows two selectable mode panels and a start button, and saves the chosen mode before moving on
 * to the level intro. Touching a panel stores its mode string in gameMode and moves the blue
 * border onto that panel, leaving the other one white. The start button copies gameMode to the
 * application object and writes it as displayName into the tblSavedGameStats rows whose gameName
 * matches the game ID read at startup. It then swaps levelIntroFragment into the content frame.
 * gameMode starts as "Zombie Mode", so starting without touching a panel saves that mode.
 */
package com.evsabex.lonebridgeapps;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ccSelectGameMode extends Fragment {
	
	String gameMode = "Zombie Mode";
	String currentGameName  = null;
	
	Button btnStartNewGame;
	
	TextView txtDifficultySelectTitle;
	TextView txtEasyDifficultName;
	TextView txtHardDifficultName;
	TextView txtEasyDifficultDetails;
	TextView txtHardDifficultDetails;
	
	LinearLayout layoutEasyMode;
	LinearLayout layoutHardMode;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.level_difficulty_select, container, false);
		return rootView;
	}
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		// The game ID is read once here, so every later save targets this game's rows.
		currentGameName = ((MyApp) getActivity().getApplication()).getGameID();
		
		// Views are looked up through the activity, which only works once the inflated layout is
		// attached, which is why this setup happens here and not in onCreateView.
		setActivityFonts();

		
		layoutEasyMode = (LinearLayout) getActivity().findViewById(R.id.layoutEasyMode);
		// This listener uses layoutHardMode before it is assigned below, which works because
		// touches only arrive after this method has finished.
		layoutEasyMode.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
				gameMode = "Zombie Mode";
				layoutEasyMode.setBackgroundResource(R.drawable.border_blue_bg_trans50black);
				layoutHardMode.setBackgroundResource(R.drawable.border_white_bg_trans50black);

				// Returning false leaves the event unconsumed, so the listener runs again for each
				// touch event and simply repeats the same assignments.
				return false;
			}
		});

		layoutHardMode = (LinearLayout) getActivity().findViewById(R.id.layoutHardMode);
		layoutHardMode.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
				gameMode = "Creeper Mode";
				layoutEasyMode.setBackgroundResource(R.drawable.border_white_bg_trans50black);
				layoutHardMode.setBackgroundResource(R.drawable.border_blue_bg_trans50black);

				return false;
			}
		});

		btnStartNewGame = (Button) getActivity().findViewById(R.id.btnStartNewGame);
		btnStartNewGame.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){

				((MyApp) getActivity().getApplication()).setCCGameMode(gameMode);
				
	
				String strFilter = "gameName=?";
				// String.valueOf turns a null game ID into the text "null", so the filter then
				// matches only rows with that literal name.
				String[] filterArgs = { String.valueOf(currentGameName) };
				
				DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
				SQLiteDatabase dbUpdateGameMode = dbHelper.getWritableDatabase();
				ContentValues updGameStats = new ContentValues();
				updGameStats.put("displayName", gameMode);
				// Every row with a matching gameName is updated, and none are updated if nothing
				// matches, without raising an error.
				dbUpdateGameMode.update("tblSavedGameStats", updGameStats, strFilter, filterArgs);
				dbUpdateGameMode.close();
				dbHelper.close();
				
				
				// Create new fragment & Transaction
				Fragment fragment = new levelIntroFragment();
				FragmentManager	fm = getFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
			
				// Replace the existing fragment with a new fragment
				transaction.replace(R.id.content_frame, fragment, "levelIntroFragment");
				// No addToBackStack call is made, so pressing back does not return to this
				// selection screen.
				transaction.commit();
			}
		});

	}
	
	/**
	 * Applies the font asset to the title, both mode names and the start button, and also assigns
	 * btnStartNewGame before onActivityCreated looks it up again.
	 */
	public void setActivityFonts(){
		Typeface btnFont = Typeface.createFromAsset(getActivity().getAssets(),"Minecraftia.ttf");
		Typeface ttlFont = Typeface.createFromAsset(getActivity().getAssets(),"Minecraftia.ttf");
		txtDifficultySelectTitle = (TextView) getActivity().findViewById(R.id.txtDifficultySelectTitle); txtDifficultySelectTitle.setTypeface(ttlFont);
		txtEasyDifficultName = (TextView) getActivity().findViewById(R.id.txtEasyDifficultName); txtEasyDifficultName.setTypeface(btnFont);
		txtHardDifficultName = (TextView) getActivity().findViewById(R.id.txtHardDifficultName); txtHardDifficultName.setTypeface(btnFont);
		btnStartNewGame = (Button) getActivity().findViewById(R.id.btnStartNewGame); btnStartNewGame.setTypeface(btnFont);
	}
}
