/*
 * Lists the recipe items for the current level that this saved game has not yet got, each with an
 * icon and a name, under the level's name image. onActivityCreated reads the level from MyApp,
 * picks the name image, fills the list through populateListView and wires the close button.
 * populateListView reads the level's recipes from tblCraftersRecipes and drops each one that
 * already has a row for this game in tblSavedGames.
 */
package com.evsabex.lonebridgeapps;

import android.app.ListFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ccEasyList extends ListFragment {

	ImageButton btnCloseRequirements;
	ImageView imgListLevelName;
	
	List<lstItem> lstLevelItems = new ArrayList<lstItem>();
	int currentGameLevel = 0;
	int arrayPtr = 0;
	String lvlNameImageArray[];
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View rootView = inflater.inflate(R.layout.list_zombie_mode_easy, container, false);
	        return rootView;
	}
	
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		currentGameLevel = ((MyApp) getActivity().getApplication()).getGameLevel();
		
		// Levels 0 and 1 both use image index 0, and any higher level N uses N-1, so level 3 reads
		// entry 2.
		if (currentGameLevel == 0) {
			arrayPtr = 0;
		}
		else {
			arrayPtr = currentGameLevel-1;
		}
		
		// Level Name Image
		lvlNameImageArray = getResources().getStringArray(R.array.imgLevelNames);
		// getIdentifier returns 0 when the array entry names no drawable in this package.
		int nameResID = getResources().getIdentifier(lvlNameImageArray[arrayPtr], "drawable", getActivity().getPackageName());
		imgListLevelName = (ImageView) getActivity().findViewById(R.id.imgListLevelName);
		imgListLevelName.setImageResource(nameResID);
		
		populateListView(currentGameLevel);
		
		btnCloseRequirements = (ImageButton) getActivity().findViewById(R.id.btnCloseRequirements);
		// A tap pops the back stack only when it holds an entry; with an empty stack the tap does
		// nothing.
		btnCloseRequirements.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				
				// Get the number of entries in the back stack
				if (getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
					// Pop the currently displayed fragment
					getActivity().getFragmentManager().popBackStack();		
				}
			}
		});		
	}

	// Populate the list view to show all the remaining items to be crafted
	public void populateListView(int gLevel) {

		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();	
		// The level is compared as a quoted string against the complete column, so level 2 selects
		// rows where complete = '2'; DISTINCT lists each item name once.
		Cursor crsRecipes = db.rawQuery("SELECT DISTINCT itemName FROM tblCraftersRecipes WHERE complete = '" + gLevel + "'", null);
		// Clearing first keeps a repeated call from adding to items left by an earlier fill.
		lstLevelItems.clear();
        crsRecipes.moveToFirst();
        
		if (crsRecipes != null && crsRecipes.moveToFirst() && crsRecipes.getCount() != 0) {
			for (int i = 0; i < crsRecipes.getCount(); i++) {
				// Check that each of the items for this level is not in the tblSavedGame for this particular game
				Cursor crsCompletedCheck = db.rawQuery("SELECT item_id FROM tblSavedGames WHERE itemName = ? AND gameName = ?", new String[] { String.valueOf(crsRecipes.getString(crsRecipes.getColumnIndex("itemName"))), String.valueOf(((MyApp) getActivity().getApplication()).getGameID()) });
				// An item is listed only when no tblSavedGames row for this game carries its name,
				// whatever that row's timestamp or level.
				if (crsCompletedCheck == null || crsCompletedCheck.getCount() == 0) {
					int itemIcon = getResources().getIdentifier(crsRecipes.getString(crsRecipes.getColumnIndex("itemName")), "drawable", getActivity().getPackageName());
					// The raw name keys the drawable lookup, while underscores become spaces for
					// display, so stone_axe is shown as stone axe.
					String itemName = (crsRecipes.getString(crsRecipes.getColumnIndex("itemName"))).replace("_", " ");
					lstLevelItems.add(new lstItem(itemIcon, itemName));
				}
				// Next Level Recipe
				crsRecipes.moveToNext();
				crsCompletedCheck.close();
			}
		} 
		
		crsRecipes.close();
		db.close();
		dbHelper.close();

		// Create list object
		ArrayAdapter<lstItem> adapter =  new entryListArrayAdapter(getActivity(), R.layout.list_line_item, lstLevelItems); 
			
		adapter.notifyDataSetChanged();
		
		setListAdapter(adapter);	
	}
}
