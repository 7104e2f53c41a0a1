/*
 * Shows a fixed list of wiki categories, each with an icon and a label, and opens the next screen
 * when one is tapped. Once the activity exists, onActivityCreated fills the list through
 * entryListArrayAdapter and applies the asset font to the header. A tap reads the label back out
 * of the row, stores it in MyApp as the app-wide wiki category, and replaces content_frame with
 * either the search fragment or the per-category list. Each step goes on the back stack, so Back
 * returns here.
 */
package com.evsabex.lonebridgeapps;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class wikiCategoryFragment extends ListFragment {
	
	TextView txtRefGuideHdr;
	List<lstItem> lstCategory = new ArrayList<lstItem>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.wiki_category, container, false);

		return rootView;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The list and fonts are set up here, after the activity's views exist, because
		// setActivityFonts finds the header through getActivity().
		super.onActivityCreated(savedInstanceState);

		populateListView();
		setActivityFonts();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
	   // The label is read from the tapped row's txtListName view rather than taken from
	   // lstCategory by position, so directToSelected compares against the displayed text.
	   String selectedItemName = ((TextView) v.findViewById(R.id.txtListName)).getText().toString();
	   Log.d("selectedListItemName", selectedItemName);
	   directToSelected(selectedItemName);
	} //end of onlistItemClick method

	
	/**
	 * Clearing first keeps the list at exactly these eleven entries if the method runs again on
	 * the same fragment instance.
	 */
	public void populateListView() {
		
		// Clear the lstCategory
		lstCategory.clear();
		
		// Add list items into arraylist
		lstCategory.add(new lstItem(R.drawable.bricks, "Building Blocks"));
		lstCategory.add(new lstItem(R.drawable.peony, "Decoration Blocks"));
		lstCategory.add(new lstItem(R.drawable.redstone, "Redstone"));
		lstCategory.add(new lstItem(R.drawable.powered_rail, "Transportation"));
		lstCategory.add(new lstItem(R.drawable.lava_bucket, "Miscellaneous"));
		lstCategory.add(new lstItem(R.drawable.apple, "Foodstuffs"));
		lstCategory.add(new lstItem(R.drawable.iron_axe, "Tools"));
		lstCategory.add(new lstItem(R.drawable.gold_sword, "Combat"));
		lstCategory.add(new lstItem(R.drawable.water_bottle, "Brewing"));
		lstCategory.add(new lstItem(R.drawable.stick, "Materials"));
		lstCategory.add(new lstItem(R.drawable.compass, "Search Items"));
		
		// Each entry pairs a drawable id with its label, and the adapter renders rows from
		// list_line_item.
		ArrayAdapter<lstItem> adapter = new entryListArrayAdapter(getActivity(), R.layout.list_line_item, lstCategory);
		setListAdapter(adapter);
		
	}

	public void setActivityFonts() {
		Typeface ttlFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
		// The header belongs to the activity's view tree, so it is found through getActivity() and
		// needs the layout already attached.
		txtRefGuideHdr = (TextView)getActivity().findViewById(R.id.txtRefGuideHdr);
		txtRefGuideHdr.setTypeface(ttlFont);
			
	}
	
	public void directToSelected(String category) {
		// Only the exact label "Search Items" opens the search fragment, and every other label is
		// treated as a category name. Both branches store the label first so the next fragment can
		// read it from MyApp.
		if ("Search Items".equals(category)) {
			((MyApp) getActivity().getApplication()).setWikiCategory(category);
			
			Fragment fragment = new wikiSearchFragment();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.content_frame, fragment);
			// Recorded on the back stack under lvl1 so Back pops back to this category list.
			transaction.addToBackStack("lvl1");
			transaction.commit();
			
		} else {
			((MyApp) getActivity().getApplication()).setWikiCategory(category);
			
			Fragment fragment = new wikiListByCategory();
			FragmentManager fm = getFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(R.id.content_frame, fragment);
			transaction.addToBackStack("lvl1");
			transaction.commit();
		}
		
	}
	
}
