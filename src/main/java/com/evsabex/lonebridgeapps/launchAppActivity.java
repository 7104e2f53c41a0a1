/*
 * Launch screen that makes sure the local SQLite tables hold the records shipped in the app's XML
 * resources before it opens either the challenge screen or the reference guide. Each button counts
 * the rows in its table and compares that count with a fixed expected total. When the table is
 * short, the button hides the buttons, shows the load status and starts an AsyncTask: its
 * background step parses the XML into the table, and its completion step opens the next activity.
 * Parsing writes each record's values into static fields, inserts a row only when that id is not
 * yet stored, and then clears the fields for the next record. Each row count and each loader opens
 * and closes its own database helper.
 */
package com.evsabex.lonebridgeapps;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class launchAppActivity extends Activity {
    /**
     * Runs loadDB off the UI thread, then opens MainActivity from onPostExecute, which runs on the
     * UI thread, so the view changes in loadMainActivity happen there. The returned string is not
     * read.
     */
    private class backgroundInitialization extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            loadDB();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            loadMainActivity();
        }
    }
    /**
     * Loads the guide items off the UI thread, plus the recipes when that table is short, then
     * opens the reference guide from onPostExecute on the UI thread.
     */
    private class backgroundInit_Wiki extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... params) {
            // Item rows are loaded first. The recipe count read after it decides whether recipes
            // are loaded in the same task: they are when the table is short of ttlRecipes.
            loadWikiDB();
            maxCount = getDBMax();

            if (maxCount < ttlRecipes){
                loadDB(); //need to load crafting recipes as well
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            loadReferenceGuide();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.launch_screen);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // setActivityFonts looks views up with findViewById, so it has to run after
        // setContentView.
        setActivityFonts();

        progressBarLoading = (ProgressBar)findViewById(R.id.prgLevel);
        layoutLoadStatus = (RelativeLayout)findViewById(R.id.layoutLoadStatus);
        // The load status stays hidden until a button finds its table short.
        layoutLoadStatus.setVisibility(View.GONE);

        layoutGameButtons = (RelativeLayout)findViewById(R.id.layoutGameButtons);
        btnCraftersChallenge = (Button)findViewById(R.id.btnCraftersChallenge);

        btnCraftersChallenge.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //check database number of records and background load
                maxCount = getDBMax();

                // Fewer than ttlRecipes rows means a first run or an interrupted one. loadDB
                // skips ids already stored, so running it again only fills the gaps.
                if (maxCount < ttlRecipes){
                    // The buttons are swapped for the load status, so neither button can be tapped
                    // again while this load runs; loadMainActivity swaps them back.
                    layoutLoadStatus.setVisibility(View.VISIBLE);
                    layoutGameButtons.setVisibility(View.GONE);
                    new backgroundInitialization().execute("");
                }
                else{
                    // The table is already full, so the bar is shown complete and the screen moves
                    // on. Example: with 188 rows, both the max and the progress are 188.
                    progressBarLoading.setMax(ttlRecipes);
                    progressBarLoading.setProgress(ttlRecipes);
                    loadMainActivity();
                }
            }
        });

        btnCraftersGuide = (Button)findViewById(R.id.btnCraftersGuide);

        btnCraftersGuide.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the challenge button, but against tblWikiGuide and ttlWikiItems;
                // with 122 or more rows the guide opens at once.
                maxCount = getItemsDBMax();

                if (maxCount < ttlWikiItems) {
                    layoutLoadStatus.setVisibility(View.VISIBLE);
                    layoutGameButtons.setVisibility(View.GONE);
                    new backgroundInit_Wiki().execute("");
                } else {
                    progressBarLoading.setMax(ttlWikiItems);
                    progressBarLoading.setProgress(ttlWikiItems);
                    loadReferenceGuide();
                }
            }
        });
    }

    /**
     * Counts rows in tblCraftersRecipes by fetching every rcp_id and taking the cursor's count; an
     * empty table gives 0. A fresh helper and connection are opened and closed on every call, so
     * the click handler and the guide task each get their own.
     */
    public int getDBMax(){
        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor crsDBExists = db.rawQuery("SELECT rcp_id FROM tblCraftersRecipes", null);

        crsDBExists.moveToFirst();
        int dbMax;

        if(crsDBExists != null && crsDBExists.moveToFirst())
            dbMax = crsDBExists.getCount();
        else
            dbMax = 0;

        crsDBExists.close();
        db.close();
        dbHelper.close();

        return dbMax;
    }

    /**
     * Same row count as getDBMax, taken over tblWikiGuide.
     */
    public int getItemsDBMax(){
        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor crsDBExists = db.rawQuery("SELECT item_id FROM tblWikiGuide", null);

        crsDBExists.moveToFirst();
        int dbMax;

        if(crsDBExists != null && crsDBExists.moveToFirst())
            dbMax = crsDBExists.getCount();
        else
            dbMax = 0;

        crsDBExists.close();
        db.close();
        dbHelper.close();

        return dbMax;
    }


    /**
     * Reads every item element from R.xml.item_data and stores each one whose item_id is not yet
     * in tblWikiGuide. A parse or I/O error stops the loop and is only logged. Rows inserted
     * before the error stay, because each insert stands on its own, and a later call adds only the
     * missing ones.
     */
    public void loadWikiDB() {
        DBHelper_CraftersChallenge myDbHelper = null;
        XmlResourceParser parser = getResources().getXml(R.xml.item_data);

        int proCounter = 0;

        try{
            myDbHelper = new DBHelper_CraftersChallenge(this);
            SQLiteDatabase itemDB = myDbHelper.getWritableDatabase();

            // The outer loop walks the root's children. The first END_TAG it meets here is the
            // root's own, because the inner loop consumes each item's end tag.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("item")) {
                        // Reads the item's child elements up to the item's END_TAG. Every child
                        // must match one of the names below. readText leaves the parser on the
                        // child's end tag, but a child that matches no name is not read through,
                        // so its end tag ends this loop early.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                Log.d("XML STATUS", "START DOC");
                                continue;
                            }

                            String name = parser.getName();

                            if (name.equalsIgnoreCase("item_id"))
                                item_id = readText(parser);
                            else if (name.equalsIgnoreCase("itemName"))
                                itemName = readText(parser);
                            else if (name.equalsIgnoreCase("category"))
                                category = readText(parser);
                            else if (name.equalsIgnoreCase("subGroup"))
                                subGroup = readText(parser);
                            else if (name.equalsIgnoreCase("recipeCount"))
                                recipeCount = readText(parser);
                        }

                        // Looking the id up first means running the load again never duplicates a
                        // row.
                        crs = itemDB.rawQuery("SELECT item_id FROM tblWikiGuide WHERE item_id=?", new String[]{String.valueOf(item_id)});
                        crs.moveToFirst();

                        if (crs != null && crs.moveToFirst())
                        {
                            Log.d("XML STATUS","Record Exists - " + item_id);
                        }
                        else {
                            //need to insert
                            ContentValues Columns = new ContentValues();
                            Columns.put("item_id", item_id);
                            Columns.put("itemName", itemName);
                            Columns.put("category", category);
                            Columns.put("subGroup", subGroup);
                            Columns.put("recipeCount", recipeCount);
                            itemDB.insert("tblWikiGuide", null, Columns);
                            Log.d("XML STATUS","Successful Insert - " + item_id);
                        }

                        crs.close();

                        proCounter++;
                        // Integer division, so the value stays 0 until every expected item is
                        // processed.
                        progressCalc = proCounter / ttlWikiItems;
                        // Every item seen counts, whether it was already stored or newly inserted,
                        // so the bar reaches ttlWikiItems when the XML holds that many items.
                        progressBarLoading.setProgress(proCounter);

                        // Clearing the shared static fields means a field missing from the next
                        // item is stored as null, not as the previous item's value.
                        item_id = null;
                        itemName = null;
                        category = null;
                        subGroup = null;
                        recipeCount = null;
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closing DB
            if (myDbHelper != null)
                myDbHelper.close();
        }
        Log.d("XML STATUS", "Finished XML");
    }

    /**
     * Same pattern as loadWikiDB, applied to R.xml.rcp_data: each recipe element becomes a
     * tblCraftersRecipes row keyed by rcp_id and is skipped when that id is already stored.
     */
    public void loadDB() {
        DBHelper_CraftersChallenge myDbHelper = null;
        XmlResourceParser parser = getResources().getXml(R.xml.rcp_data);

        int proCounter = 0;

        try{
            myDbHelper = new DBHelper_CraftersChallenge(this);

            SQLiteDatabase recipeDB = myDbHelper.getWritableDatabase();
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() == XmlPullParser.START_TAG) {
                    if (parser.getName().equalsIgnoreCase("recipe")) {
                        // Same child rule as in loadWikiDB: every child of a recipe element must
                        // be one of the names matched below.
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.getEventType() != XmlPullParser.START_TAG) {
                                Log.d("XML STATUS", "START DOC");
                                continue;
                            }

                            String name = parser.getName();

                            if (name.equalsIgnoreCase("rcp_id"))
                                rcp_id = readText(parser);
                            else if (name.equalsIgnoreCase("item_id"))
                                item_id = readText(parser);
                            else if (name.equalsIgnoreCase("itemName"))
                                itemName = readText(parser);
                            else if (name.equalsIgnoreCase("line1Col1"))
                                line1Col1 = readText(parser);
                            else if (name.equalsIgnoreCase("line1Col2"))
                                line1Col2 = readText(parser);
                            else if (name.equalsIgnoreCase("line1Col3"))
                                line1Col3 = readText(parser);
                            else if (name.equalsIgnoreCase("line2Col1"))
                                line2Col1 = readText(parser);
                            else if (name.equalsIgnoreCase("line2Col2"))
                                line2Col2 = readText(parser);
                            else if (name.equalsIgnoreCase("line2Col3"))
                                line2Col3 = readText(parser);
                            else if (name.equalsIgnoreCase("line3Col1"))
                                line3Col1 = readText(parser);
                            else if (name.equalsIgnoreCase("line3Col2"))
                                line3Col2 = readText(parser);
                            else if (name.equalsIgnoreCase("line3Col3"))
                                line3Col3 = readText(parser);
                            else if (name.equalsIgnoreCase("reward"))
                                reward = readText(parser);
                            else if (name.equalsIgnoreCase("complete"))
                                complete = readText(parser);
                            else if (name.equalsIgnoreCase("shapeless"))
                                shapeless = readText(parser);
                        }

                        crs = recipeDB.rawQuery("SELECT rcp_id FROM tblCraftersRecipes WHERE rcp_id=?", new String[]{String.valueOf(rcp_id)});
                        crs.moveToFirst();

                        if (crs != null && crs.moveToFirst())
                        {
                            Log.d("XML STATUS","Record Exists - " + rcp_id);
                        }
                        else {
                           //need to insert
                            ContentValues Columns = new ContentValues();

                            Columns.put("rcp_id", rcp_id);
                            Columns.put("item_id", item_id);
                            Columns.put("itemName", itemName);
                            Columns.put("line1Col1", line1Col1);
                            Columns.put("line1Col2", line1Col2);
                            Columns.put("line1Col3", line1Col3);
                            Columns.put("line2Col1", line2Col1);
                            Columns.put("line2Col2", line2Col2);
                            Columns.put("line2Col3", line2Col3);
                            Columns.put("line3Col1", line3Col1);
                            Columns.put("line3Col2", line3Col2);
                            Columns.put("line3Col3", line3Col3);
                            Columns.put("reward", reward);
                            Columns.put("complete", complete);
                            Columns.put("shapeless", shapeless);
                            // No tag in the loop above sets hint, so this column takes whatever
                            // the static field holds at this point.
                            Columns.put("hint", hint);
                            recipeDB.insert("tblCraftersRecipes", null, Columns);
                            Log.d("XML STATUS","Successful Insert - " + rcp_id);
                        }

                        crs.close();

                        proCounter++;
                        // Integer division: 150 of 188 gives 0, and only 188 of 188 gives 1.
                        progressCalc = proCounter / ttlRecipes;
                        progressBarLoading.setProgress(proCounter);

                        rcp_id = null;
                        item_id = null;
                        itemName = null;
                        line1Col1 = null;
                        line1Col2 = null;
                        line1Col3 = null;
                        line2Col1 = null;
                        line2Col2 = null;
                        line2Col3 = null;
                        line3Col1 = null;
                        line3Col2 = null;
                        line3Col3 = null;
                        reward = null;
                        complete = null;
                        shapeless = null;
                        hint = null;
                    }
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // closing DB
            if (myDbHelper != null)
                myDbHelper.close();
        }
        Log.d("XML STATUS", "Finished XML");
    }

    /**
     * Returns the text of the current element and leaves the parser on its end tag. For an empty
     * element the next event is already the END_TAG, so the method returns an empty string and the
     * parser sits on that end tag.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }

        return result;
    }

    /**
     * Runs on the UI thread, called both from the click handler and from onPostExecute. The
     * buttons are restored after the activity starts, so the launch screen shows them again when
     * the user comes back.
     */
    public void loadMainActivity(){
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        layoutLoadStatus.setVisibility(View.GONE);
        layoutGameButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Guide counterpart of loadMainActivity: it opens referenceGuide and restores the buttons in
     * the same way.
     */
    public void loadReferenceGuide()
    {
        Intent i = new Intent(this, referenceGuide.class);
        startActivity(i);
        layoutLoadStatus.setVisibility(View.GONE);
        layoutGameButtons.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the bundled font asset to the launch screen's titles, status text and both buttons.
     * It also assigns both button fields, which onCreate looks up again before it attaches the
     * listeners.
     */
    public void setActivityFonts()
    {
        //GLOBAL FONTS
        Typeface ttlFont = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");
        Typeface btnFont = Typeface.createFromAsset(getAssets(), "Minecraftia.ttf");

        //LAUNCH FONTS
        txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setTypeface(ttlFont);
        txtSubTitle_sub1 = (TextView)findViewById(R.id.txtSubTitle_sub1);
        txtSubTitle_sub1.setTypeface(btnFont);
        txtProgressStatus = (TextView)findViewById(R.id.txtProgressStatus);
        txtProgressStatus.setTypeface(btnFont);
        btnCraftersChallenge = (Button)findViewById(R.id.btnCraftersChallenge);
        btnCraftersChallenge.setTypeface(btnFont);
        btnCraftersGuide = (Button)findViewById(R.id.btnCraftersGuide);
        btnCraftersGuide.setTypeface(btnFont);
    }

    TextView txtTitle;
    TextView txtProgressStatus;
    TextView txtSubTitle_sub1;
    Button btnCraftersGuide;
    ProgressBar progressBarLoading;
    RelativeLayout layoutLoadStatus;
    RelativeLayout layoutGameButtons;
    Button btnCraftersChallenge;
    /**
     * Holds the last row count read by a click handler or by the guide task; it is compared with a
     * total right after it is read.
     */
    public int maxCount = 0;
    public int maxXML = 0;
    /**
     * Cursor shared by both loaders for the per-record id lookup; it is closed before the next
     * record opens a new one.
     */
    Cursor crs;

    /**
     * Expected record counts. A table with fewer rows than its count is loaded again, and the
     * count also marks a full progress bar on the direct path.
     */
    public int ttlRecipes = 188;
    public int ttlWikiItems = 122;
    public int progressCalc = 0;

    /**
     * Values of the record being parsed. Both loaders share them and clear them after each record;
     * item_id and itemName serve both tables.
     */
    public static String  rcp_id = null;
    public static String  item_id = null;
    public static String  itemName = null;
    public static String  line1Col1 = null;
    public static String  line1Col2 = null;
    public static String  line1Col3 = null;
    public static String  line2Col1 = null;
    public static String  line2Col2 = null;
    public static String  line2Col3 = null;
    public static String  line3Col1 = null;
    public static String  line3Col2 = null;
    public static String  line3Col3 = null;
    public static String  reward = null;
    public static String  complete = null;
    public static String  shapeless = null;
    public static String  hint = null;

    //wiki_guide specific
    public static String category = null;
    public static String subGroup = null;
    public static String recipeCount = null;
}
