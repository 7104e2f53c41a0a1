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
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the wiki items of the category chosen on the wiki home page. Tapping one opens
 * wikiItemPage for it.
 */
public class wikiListByCategory extends ListFragment {
    /**
     * This list is reused on every refresh. populateListView clears it, and the new adapter wraps
     * this same list.
     */
    List<lstItem> lstCategoryItems = new ArrayList<lstItem>();
    TextView txtListCategory;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.wiki_list_view, container, false);


        // Return the View for the fragment to display
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //get wiki category selected from wiki home page
        final MyApp appState = ((MyApp) getActivity().getApplication());
        String category = appState.getWikiCategory();

        // The view is looked up through the activity, so this must run in onActivityCreated, after
        // the fragment's layout is attached.
        txtListCategory = (TextView) getActivity().findViewById(R.id.txtListCategory);
        txtListCategory.setText(category);

        //populate list view with wiki items that match category
        populateListView(category);

        //set list view font style
        setActivityFonts();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        TextView txtItem = (TextView) v.findViewById(R.id.txtListName);
        // The shown text has spaces where the stored name has underscores. They are swapped back
        // before storing, e.g. "Iron Ingot" becomes "Iron_Ingot".
        String imgName = txtItem.getText().toString();
        //replace spaces with underscores to match the stored item names
        imgName = imgName.replace(" ", "_");
        //store item name in applicaiton state to be used in next fragment
        final MyApp appState = ((MyApp) getActivity().getApplication());
        appState.setWikiItem(imgName);

        //load wki item page fragment
        Fragment fragment = new wikiItemPage();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        // Back returns to this list rather than leaving the screen.
        transaction.addToBackStack("lvl2");
        transaction.commit();
    }

    //set all activity fonts from assets
    public void setActivityFonts()
    {
        //Import Typeface
        Typeface ttlFont;

        // Loads Fonts
        ttlFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");

        //Sets text views with the correct fonts
        txtListCategory.setTypeface(ttlFont);
    }

    /**
     * Rebuilds the list from the tblWikiGuide rows whose category equals strCategory, one entry
     * per distinct itemName, sorted by name.
     */
    public void populateListView(String strCategory)
    {
        //get database
        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        //query database for the distinct item names in the selected category
        String sqlCategoryItems = "SELECT DISTINCT itemName FROM tblWikiGuide " +
                "WHERE category = ?" +
                " ORDER BY itemName";

        // The category is bound as a parameter, not spliced into the SQL. A null category becomes
        // the text "null".
        Cursor crsCategoryItems = db.rawQuery(sqlCategoryItems, new String[]{String.valueOf(strCategory)});

        //clear list in case this is a list updating
        lstCategoryItems.clear();

        //put all items into list adapter to be viewed in record list
        int itemIcon;
        String strItemName;

        //move to the first item in the cursor
        crsCategoryItems.moveToFirst();
        //check to make data actually exists in the database
        if(crsCategoryItems != null && crsCategoryItems.moveToFirst())
        {
            if(crsCategoryItems.getCount() != 0)
            {
                // The icon is the drawable whose resource name equals itemName as stored, and
                // getIdentifier gives 0 when none exists. The label then shows the underscores as
                // spaces.
                for(int i = 0; i < crsCategoryItems.getCount(); i++)
                {
                    // define drawable ID
                    itemIcon = getResources().getIdentifier(crsCategoryItems.getString(
                            crsCategoryItems.getColumnIndex("itemName")), "drawable", getActivity().getPackageName());
                    //add current item name to array
                    strItemName = crsCategoryItems.getString(
                            crsCategoryItems.getColumnIndex("itemName"));
                    //get rid of any underscores added in entery for list array adapter
                    strItemName = strItemName.replace("_", " ");
                    //add values to the lstItem list class to be stored into the list view adapter
                    lstCategoryItems.add(new lstItem(itemIcon,strItemName));
                    crsCategoryItems.moveToNext();
                }
            }
        }
        //close the cursor and database
        crsCategoryItems.close();
        // The cursor has been read fully and closed before the database is closed.
        db.close();
        dbHelper.close();

        //create the array adapter for the list view to view
        final ArrayAdapter<lstItem> adapter = new entryListArrayAdapter(getActivity(), R.layout.list_line_item, lstCategoryItems);

        adapter.notifyDataSetChanged();

        setListAdapter(adapter);
    }
}
