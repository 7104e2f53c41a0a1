package com.evsabex.lonebridgeapps;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Search page. Typing or picking an item name and pressing the button opens wikiItemPage for that
 * name.
 */
public class wikiSearchFragment extends Fragment {
    TextView txtWikiSearch;
    AutoCompleteTextView autoName;
    TextView txtAutoLabel;
    Button btnSearch;

    List<lstItem> lstCategory = new ArrayList<lstItem>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.wiki_search, container, false);

        // Return the View for the fragment to display
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //set activity fonts to asset fonts
        setActivityFonts();

        //load auto complete text view with DB array
        String[] itemNames = loadAutoCompleteArray();

        //auto complete text view for entering item name
        autoName = (AutoCompleteTextView)getActivity().findViewById(R.id.autoCompleteTextView);

        // Create the adapter and set it to the AutoCompleteTextView
        autoName.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.textview_auto_complete, R.id.txtAutoListName, itemNames));

        //submit button
        btnSearch = (Button) getActivity().findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The name is stored exactly as typed, so it must match a stored itemName as
                // written, underscores included.
                String selectedItemName = autoName.getText().toString();
                //store item name in applicaiton state to be used in next fragment
                final MyApp appState = ((MyApp) getActivity().getApplication());
                appState.setWikiItem(selectedItemName);

                //load wki item page fragment
                Fragment fragment = new wikiItemPage();
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.content_frame, fragment);
                // This uses the same back stack name as the category list, so Back returns to the
                // search page.
                transaction.addToBackStack("lvl2");
                transaction.commit();
            }
        });
    }

    //get all wiki item names from DB to fill the autoCompleteTextView
    public String[] loadAutoCompleteArray()
    {
        // The database is opened and closed within this call, and the returned array outlives it.
        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();


        Cursor crsWiki = db.rawQuery("SELECT * FROM tblWikiGuide", null);
        // There is one slot per row of tblWikiGuide, filled in query order. With no rows the array
        // is empty and the autocomplete offers nothing.
        String[] itemNames = new String[crsWiki.getCount()];

        crsWiki.moveToFirst();
        if (crsWiki != null  ) {
            if (crsWiki.moveToFirst()) {
                for (int i = 0; i < crsWiki.getCount(); i++) {

                    itemNames[i] = crsWiki.getString(crsWiki.getColumnIndex("itemName"));

                    crsWiki.moveToNext();
                }
            }
        }
        crsWiki.close();
        db.close();
        dbHelper.close();

        return itemNames;
    }

    //set all activity fonts from assets
    public void setActivityFonts()
    {
        //Import Typeface
        Typeface btnFont,ttlFont;

        // Loads Fonts
        btnFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
        // Both typefaces come from the same asset, so the button and the title share one font.
        ttlFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");

        //Sets text views with the correct fonts
        txtWikiSearch = (TextView) getActivity().findViewById(R.id.txtWikiSearch);
        txtWikiSearch.setTypeface(ttlFont);

        txtAutoLabel = (TextView) getActivity().findViewById(R.id.txtAutoLabel);
        txtAutoLabel.setTypeface(btnFont);

        btnSearch = (Button) getActivity().findViewById(R.id.btnSearch);
        btnSearch.setTypeface(btnFont);

        autoName = (AutoCompleteTextView) getActivity().findViewById(R.id.autoCompleteTextView);
        autoName.setTypeface(btnFont);
    }

}
