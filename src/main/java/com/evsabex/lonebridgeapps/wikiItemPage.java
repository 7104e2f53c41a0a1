/*
 * Builds the detail page for one item whose name is read from MyApp: a header, a 3x3 crafting grid
 * with its output image, and a list of items whose recipes use this item. getRecipe must run
 * first. It fills recipeID, sets the shapeless flag, shows either the craft section or the
 * non-craftable section, and returns the count that decides whether setCraftingGrid or
 * setNonCraftable runs. currentItemRecipe is a zero-based index into recipeID, shared with the
 * next and previous buttons, which wrap around and redraw the grid and header. Tapping a usage row
 * stores that item in MyApp and opens a fresh page for it.
 */
package com.evsabex.lonebridgeapps;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class wikiItemPage extends ListFragment {

	TextView txtPageHead;
	TextView txtRecipeHeader;
	TextView txtUsageHeader;
	TextView txtNonCraftable;
	String strItemName = null;
	List<lstItem> lstItemUsage = new ArrayList<lstItem>();
	/**
	 * Recipe ids for the current item in query order, indexed by currentItemRecipe. Slots past
	 * recipeCount hold 0 after getRecipe resets the array.
	 */
	int[] recipeID = new int[200];
	/**
	 * Zero-based index of the recipe on screen. The header shows this value plus one.
	 */
	int currentItemRecipe = 0;
	int recipeCount = 0;
	Button btnNextRecipe, btnPrevRecipe;
	/**
	 * getRecipe sets this only when the item has exactly one recipe without a reward and some row
	 * for it has shapeless set. When set, the header shows "Shapeless" instead of the "n of m"
	 * text.
	 */
	boolean shapeless = false;
	List<String> listUsage = new ArrayList<String>(); //to get distinct item names in the usage section.
	TextView txtDescriptionHeader, txtDescription;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.wiki_page, container, false);

		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		//Retrieve application-scope variable.
		strItemName = ((MyApp) getActivity().getApplication()).getWikiItem();
		txtPageHead = (TextView)getActivity().findViewById(R.id.txtPageHead);		
		String strHeader = strItemName;
		
		

		// Underscores in the stored name become spaces for display, so "iron_axe" shows as "iron
		// axe". The raw name is still used for the queries and drawable lookups.
		if (strHeader != null && !strItemName.isEmpty() && strItemName.contains("_")) {
			strHeader = strItemName.replace("_", " ");
		}
		txtPageHead.setText(strHeader);
		
		// Get recipe data of current item.
		recipeCount = getRecipe(strItemName);

		// Set Crafting Grid
		if (recipeCount > 0){
			setCraftingGrid(currentItemRecipe);
			// The header starts at recipe 1 because currentItemRecipe begins at 0.
			setCraftingGridHeader(1, recipeCount, shapeless);
		} else {
			setNonCraftable(strItemName);
		}
		

		// Set Usage section - populate list view
		populateListView(strItemName);
		
		// Set fonts
		setActivityFonts();
		
		
		// Setup next recipe button click event
		btnNextRecipe = (Button)getActivity().findViewById(R.id.btnNextRecipe);
		btnNextRecipe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// This guard leaves the button doing nothing for non-craftable items, where
				// recipeID holds only zeros.
				if (recipeCount > 0) {
					// Wraps forward: with 3 recipes, index 2 becomes 3, which equals recipeCount,
					// so it resets to 0.
					currentItemRecipe++;
					
					if (currentItemRecipe == recipeCount) {
						currentItemRecipe = 0;
					}
					
					setCraftingGrid(currentItemRecipe);
					setCraftingGridHeader(currentItemRecipe+1, recipeCount,  shapeless);
				}
				
			} //end onclick
		}); // end btnNextRecipe
		
		// Setup prev recipe button click event
		btnPrevRecipe = (Button)getActivity().findViewById(R.id.btnPrevRecipe);
		btnPrevRecipe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (recipeCount > 0) {
				
					// Wraps backward: from index 0 the value drops to -1 and jumps to recipeCount
					// - 1, the last recipe.
					currentItemRecipe--;
					
					if (currentItemRecipe < 0 ) {
						currentItemRecipe = recipeCount - 1;
					}
					setCraftingGrid(currentItemRecipe);
					setCraftingGridHeader(currentItemRecipe+1, recipeCount,  shapeless);
				
				}
			} // end onclick
		}); // end btnPrevRecipe
			
	}

	/**
	 * Produces two lines: "Recipe", then either "( n of m )" or "Shapeless". In the shapeless case
	 * the numbers are ignored, which matches getRecipe setting the flag only when there is a
	 * single recipe.
	 */
	public void setCraftingGridHeader(int rcpNum, int rcpTotal,  boolean shapeless) {
		String strCraftingHeader = "Recipe\n";
		String strCraftingSubHdr;
		TextView txtRecipeHeader = (TextView) getActivity().findViewById(R.id.txtRecipeHeader);
		
		if (!shapeless) {
			strCraftingSubHdr = "( " + String.valueOf(rcpNum) + " of " + String.valueOf(rcpTotal) + " )";
		} else {
			strCraftingSubHdr = "Shapeless";
		}
		
		txtRecipeHeader.setText(strCraftingHeader + strCraftingSubHdr);
		
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
	
	   // Display names have spaces where stored names have underscores, so spaces are turned back,
	   // e.g. "iron axe" to "iron_axe", before the item is stored.
	   String imgName = ((TextView) v.findViewById(R.id.txtListName)).getText().toString().replace(" ", "_");
	   
	    ((MyApp) getActivity().getApplication()).setWikiItem(imgName);
	    
		// The new instance of this same fragment reads the stored item in its own
		// onActivityCreated. The step is pushed on the back stack as lvl3 so Back returns to the
		// previous item.
		Fragment fragment = new wikiItemPage();
		FragmentManager fm = getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.addToBackStack("lvl3");
		transaction.replace(R.id.content_frame, fragment);
		transaction.commit();
	   
	} //end of onlistItemClick method
	
	
	
	/**
	 * Both typefaces come from the same asset file. All the views are found through the activity,
	 * so the page layout must already be attached.
	 */
	public void setActivityFonts() {
		Typeface btnFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
		Typeface ttlFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
		
		TextView txtPageHead = (TextView)getActivity().findViewById(R.id.txtPageHead);
		txtPageHead.setTypeface(ttlFont);
		
		TextView txtRecipeHeader = (TextView)getActivity().findViewById(R.id.txtRecipeHeader);
		txtRecipeHeader.setTypeface(btnFont);
		
		TextView txtUsageHeader = (TextView)getActivity().findViewById(R.id.txtUsageHeader);
		txtUsageHeader.setTypeface(btnFont);

		TextView txtNonCraftable = (TextView)getActivity().findViewById(R.id.txtNonCraftable);
		txtNonCraftable.setTypeface(btnFont);

		Button btnPrevRecipe = (Button)getActivity().findViewById(R.id.btnPrevRecipe);
		btnPrevRecipe.setTypeface(btnFont);
		
		Button btnNextRecipe = (Button)getActivity().findViewById(R.id.btnNextRecipe);
		btnNextRecipe.setTypeface(btnFont);

	}
	
	/**
	 * Copies the rcp_id of each row for the item whose reward column is null into recipeID, in
	 * cursor order. It then closes the cursors and the database before updating the section
	 * visibility, and returns the row count.
	 */
	public int getRecipe(String strItemName){
		// Reset recipeID to 0
		Arrays.fill(recipeID, 0);
		
		// reset shapeless variable.
		shapeless = false;
		
		// Query database
		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Rows that carry a reward value are excluded, so only rows without one count as recipes
		// here.
		String sqlItemRecipe = "SELECT rcp_id FROM tblCraftersRecipes WHERE itemName = ? AND reward IS NULL";
		Cursor crsItemRecipe = db.rawQuery(sqlItemRecipe, new String[] { String.valueOf(strItemName) });
		crsItemRecipe.moveToFirst();
		if (crsItemRecipe != null && crsItemRecipe.moveToFirst()){
			if (crsItemRecipe.getCount() > 0) {
				// Reads getCount rows starting at the first, advancing the cursor after each copy.
				for (int i = 0; i < crsItemRecipe.getCount(); i++){
					recipeID[i] = crsItemRecipe.getInt(crsItemRecipe.getColumnIndex("rcp_id"));
					crsItemRecipe.moveToNext();
					
				} // end for i = 0 
			}
		} // end if cursor not null

		int totalRecipes = crsItemRecipe.getCount();
		
		// The shapeless check runs only when there is exactly one recipe. It matches any row for
		// the item with shapeless set, whatever that row's reward column holds.
		if (totalRecipes == 1) {
			// Check for shapeless recipe
			String sqlShapelessRecipeTest = "SELECT rcp_id FROM tblCraftersRecipes WHERE itemName = ? AND shapeless IS NOT NULL";
			Cursor crsShapelessRecipeTest = db.rawQuery(sqlShapelessRecipeTest, new String[] { String.valueOf(strItemName) });
			crsShapelessRecipeTest.moveToFirst();
			if (crsShapelessRecipeTest != null && crsShapelessRecipeTest.moveToFirst()){
				shapeless = true;
			}
			crsShapelessRecipeTest.close();
		}
		
		crsItemRecipe.close();
		db.close();
		dbHelper.close();

		RelativeLayout layoutCraftSection = (RelativeLayout)getActivity().findViewById(R.id.layoutCraftSection);
		LinearLayout layoutNonCraftable = (LinearLayout)getActivity().findViewById(R.id.layoutNonCraftable);
		
		// Set visibility of controls based on whether item is craftable (else, will show image).
		if (totalRecipes > 0) {
			layoutCraftSection.setVisibility(View.VISIBLE);
			layoutNonCraftable.setVisibility(View.GONE);
		} else {
			layoutCraftSection.setVisibility(View.GONE);
			layoutNonCraftable.setVisibility(View.VISIBLE);
		
		}
			
		return totalRecipes;
	}
	

	public void setNonCraftable(String itemName) {
		ImageView imgNonCraftable = (ImageView)getActivity().findViewById(R.id.imgNonCraftable);
		// The drawable is looked up by the raw item name. getIdentifier returns 0 when no drawable
		// has that name.
		imgNonCraftable.setImageResource(getResources().getIdentifier(itemName , "drawable", getActivity().getPackageName()));
	}
	
	/**
	 * Loads the row for recipeID[recipePtr] and fills each of the nine cells from the column of
	 * the same name. A null column clears the cell with resource 0; otherwise the stored string is
	 * resolved to a drawable id. recipePtr is expected to be below recipeCount.
	 */
	public void setCraftingGrid(int recipePtr) {
		// Crafting Grid
		ImageView line1Col1 = (ImageView)getActivity().findViewById(R.id.line1col1);
		ImageView line1Col2 = (ImageView)getActivity().findViewById(R.id.line1col2);
		ImageView line1Col3 = (ImageView)getActivity().findViewById(R.id.line1col3);
		ImageView line2Col1 = (ImageView)getActivity().findViewById(R.id.line2col1);
		ImageView line2Col2 = (ImageView)getActivity().findViewById(R.id.line2col2);
		ImageView line2Col3 = (ImageView)getActivity().findViewById(R.id.line2col3);
		ImageView line3Col1 = (ImageView)getActivity().findViewById(R.id.line3col1);
		ImageView line3Col2 = (ImageView)getActivity().findViewById(R.id.line3col2);
		ImageView line3Col3 = (ImageView)getActivity().findViewById(R.id.line3col3);
		ImageView imgCraftOutput = (ImageView)getActivity().findViewById(R.id.imgCraftOutput);

		// The output slot shows the page's own item, looked up by its raw name.
		imgCraftOutput.setImageResource(getResources().getIdentifier(strItemName , "drawable", getActivity().getPackageName()));

		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		String sqlRecipeGrid = "SELECT * FROM tblCraftersRecipes WHERE rcp_id = " + recipeID[recipePtr];
		Cursor crsRecipeGrid = db.rawQuery(sqlRecipeGrid, null);
		
		// The query selects a single id, so only the first row is read.
		crsRecipeGrid.moveToFirst();
		
		// Column names map onto the grid as line for row and Col for column, so line2Col3 is the
		// right cell of the middle row.
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line1Col1"))){
			line1Col1.setImageResource(0);
		} else {
			line1Col1.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line1Col1")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line1Col2"))){
			line1Col2.setImageResource(0);
		} else {
			line1Col2.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line1Col2")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line1Col3"))){
			line1Col3.setImageResource(0);
		} else {
			line1Col3.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line1Col3")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line2Col1"))){
			line2Col1.setImageResource(0);
		} else {
			line2Col1.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line2Col1")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line2Col2"))){
			line2Col2.setImageResource(0);
		} else {
			line2Col2.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line2Col2")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line2Col3"))){
			line2Col3.setImageResource(0);
		} else {
			line2Col3.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line2Col3")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line3Col1"))){
			line3Col1.setImageResource(0);
		} else {
			line3Col1.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line3Col1")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line3Col2"))){
			line3Col2.setImageResource(0);
		} else {
			line3Col2.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line3Col2")) , "drawable", getActivity().getPackageName()));
		}
		if (crsRecipeGrid.isNull(crsRecipeGrid.getColumnIndex("line3Col3"))){
			line3Col3.setImageResource(0);
		} else {
			line3Col3.setImageResource(getResources().getIdentifier(crsRecipeGrid.getString(crsRecipeGrid.getColumnIndex("line3Col3")) , "drawable", getActivity().getPackageName()));
		}
		
		crsRecipeGrid.close();
		db.close();
		dbHelper.close();
				
	} // end of setCraftingGrid() 

	
	/**
	 * Finds every recipe row where the item sits in any of the nine grid cells, which is why the
	 * same name is bound to all nine placeholders.
	 */
	public void populateListView(String strItemName)
	{
		
		DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String sqlItemUsage = "SELECT DISTINCT * FROM tblCraftersRecipes WHERE " +
								"line1Col1 = ? OR " + 
								"line1Col2 = ? OR " +
								"line1Col3 = ? OR " +
								"line2Col1 = ? OR " +
								"line2Col2 = ? OR " +
								"line2Col3 = ? OR " +
								"line3Col1 = ? OR " +
								"line3Col2 = ? OR " +
								"line3Col3 = ?";
		String itemArg = String.valueOf(strItemName);

		Cursor crsItemUsage = db.rawQuery(sqlItemUsage, new String[] {
				itemArg, itemArg, itemArg, itemArg, itemArg, itemArg, itemArg, itemArg, itemArg });
		// Both lists are cleared so a repeated call rebuilds them from scratch instead of
		// appending.
		lstItemUsage.clear();
		listUsage.clear();
		
		crsItemUsage.moveToFirst();
		// DISTINCT * still returns one row per differing recipe, so a result item with several
		// qualifying recipes comes back several times. The contains check keeps each name once, in
		// first-seen order.
		if (crsItemUsage != null && crsItemUsage.moveToFirst() && crsItemUsage.getCount() != 0){
			for (int i = 0; i < crsItemUsage.getCount(); i++){
				// get distinct usage item names.
				if (!listUsage.contains(crsItemUsage.getString(crsItemUsage.getColumnIndex("itemName")))){
					listUsage.add(crsItemUsage.getString(crsItemUsage.getColumnIndex("itemName")));
				}

				// Move to next record
				crsItemUsage.moveToNext();
			}
		}
		
		crsItemUsage.close();
		db.close();
		dbHelper.close();
		
		
		//***********************************************************
		// Populate usage list, if there's data in database.
		//***********************************************************
		if (listUsage.size() > 0){
			for (int x = 0; x < listUsage.size(); x++) {
				// Each usage entry gets its icon from the raw name and a display label with
				// underscores turned into spaces.
				int itemIcon = getResources().getIdentifier(listUsage.get(x) , "drawable", getActivity().getPackageName());
				String itemName = listUsage.get(x).replace("_", " ");
				lstItemUsage.add(new lstItem(itemIcon, itemName));
			}
		}			
		
		// A new adapter is set on each call. With no usages, the list is simply empty.
		ArrayAdapter<lstItem> adapter = new entryListArrayAdapter(getActivity(), R.layout.list_line_item, lstItemUsage);
		adapter.notifyDataSetChanged();
		setListAdapter(adapter);
	} //end of populateListView

}
