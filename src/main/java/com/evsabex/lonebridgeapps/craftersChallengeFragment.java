/*
 * Runs one level of a grid-crafting game on an Android fragment. The player fills six hotbar slots
 * from an inventory list or grid, places hotbar items into a 3×3 crafting grid, and taps the
 * output to record a crafted item. Each grid change rebuilds the nine-cell model in arrCraftGrid
 * and looks up a recipe in tblCraftersRecipes, first by exact cell positions and then by a sorted
 * shapeless ingredient list. Recording an item inserts a tblSavedGames row, refreshes the
 * inventory and the level counter, and moves to a level-complete screen once the crafted count
 * reaches the recipe total. A Chronometer times the level across sessions, and a tutorial step
 * number kept in MyApp drives popups that pause and resume that timer.
 */
package com.evsabex.lonebridgeapps;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Chronometer;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Game state lives in fields shared by the anonymous listeners, so each listener reads the current
 * hotbar pointer and grid when it is tapped, not values captured when it was created.
 */
public class craftersChallengeFragment extends Fragment {

    /**
     * Inventory rows for the list adapter; populateListView clears and refills this same list.
     */
    List<lstItem> lstItemInventory = new ArrayList<lstItem>();
    /**
     * Scratch list of the non-empty grid cells, cleared and sorted on each shapeless lookup.
     */
    ArrayList<String> lstShapeless = new ArrayList<String>();
    /**
     * Items recorded for the current level and the number of recipes in it; updTopBar refreshes
     * both and ends the level when they are equal.
     */
    int craftedItems = 0;
    int totalItems = 0;
    /**
     * Selected hotbar slot, 0 to 5. The hotbar touch listeners set it, and it indexes arrHotBar
     * both when a cell is filled and when an inventory pick fills a slot.
     */
    int ptrHotBar = 0;
    Chronometer chronoTimer;
    long baseTime;
    long elapsedTime;
    /**
     * Negative of the chronometer reading at the last tutorial pause, in milliseconds; adding it
     * to the current clock gives a base that restores that reading.
     */
    long pausedTime;
    long stopTime;

    /**
     * Local copy of the tutorial step held by MyApp; most handlers reread it from MyApp before
     * acting, because another handler may have advanced it.
     */
    int tutFlag = 0;
    String[] tutorialSteps;
    TextView btnTopConfirmMessage;
    TextView btnBottomConfirmMessage;
    TextView txtTutMessageTop;
    TextView txtTutMessageBottom;

    ImageView imgCraftOutput;
    ImageView imgHotbar1;
    ImageView imgHotbar2;
    ImageView imgHotbar3;
    ImageView imgHotbar4;
    ImageView imgHotbar5;
    ImageView imgHotbar6;

    ListView listInventory;
    GridView gridInventory;

    ImageButton btnListGrid;
    ImageButton btnListInventory;
    ImageButton clearCraft;
    ImageButton btnEasyMode;

    ImageView imgLine1Col1;
    ImageView imgLine1Col2;
    ImageView imgLine1Col3;

    ImageView imgLine2Col1;
    ImageView imgLine2Col2;
    ImageView imgLine2Col3;

    ImageView imgLine3Col1;
    ImageView imgLine3Col2;
    ImageView imgLine3Col3;

    /**
     * Drawable names in the six hotbar slots, with "" for an empty slot.
     */
    String[] arrHotBar = new String[6];
    /**
     * Row-major model of the crafting grid: index = (row - 1) * 3 + (column - 1), so line2Col3 is
     * index 5. An empty cell holds "".
     */
    String[] arrCraftGrid = new String[9];
    String sql = null;
    String sqlWhere = null;
    String sqlResults = null;

    /**
     * Game ID, stored elapsed time in milliseconds, and level number, all read from MyApp when the
     * view is set up.
     */
    String currentGame = null;
    long currentGameTime = 0;
    int currentGameLevel = 1;

    /**
     * Recipe result for the current grid, or null when nothing matches; tapping the output does
     * nothing while it is null.
     */
    String craftedItem = null;
    String toggleTable = "workbench";
    /**
     * Play mode; in "Creeper Mode" the easy-list button is hidden.
     */
    String gameMode = "Creeper Mode";

    TextView txtLevelName, txtLevelStat, txtCraftingGrid, txtHotBar, txtInventory;
    public ProgressBar prgLevel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(
                R.layout.cc_game_board, container, false);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Views are looked up through the activity, so the layout inflated in onCreateView must
        // already be attached. setActivityFonts runs first because it binds chronoTimer, which
        // updTopBar and TutorialDisplay rely on below.
        super.onActivityCreated(savedInstanceState);

		/**** Initialize custom fonts ****/
        setActivityFonts();

        currentGame = ((MyApp) getActivity().getApplication()).getGameID();
        currentGameTime = ((MyApp) getActivity().getApplication()).getGameTime();
        currentGameLevel = ((MyApp) getActivity().getApplication()).getGameLevel();

        // Order matters here. The inventory adapters are set first. initToolBar then empties the
        // hotbar before its slots are turned into images further down. Finally, updTopBar with
        // initialize true rebases the timer to the stored game time and starts it, unless the
        // level is already complete.
        populateListView(currentGame);
        loadSavedGame(currentGame);
        initToolBar(currentGame,currentGameLevel);

        // Every cell starts as "" so getCraftResults treats the whole grid as empty.
        for (int i = 0; i < arrCraftGrid.length; i++) {
            arrCraftGrid[i] = "";
        }

        updTopBar(currentGame,currentGameLevel,currentGameTime,true);

        // Each hotbar touch listener selects its own index and gives only its slot the selected
        // background. Returning false leaves the touch unconsumed, so the view still gets its
        // normal handling.
        imgHotbar1 = (ImageView) getActivity().findViewById(R.id.imgHotbar1);
        imgHotbar1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ptrHotBar = 0;
                imgHotbar1.setBackgroundResource(R.drawable.toolbar_selected);
                imgHotbar2.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar3.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar4.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar5.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar6.setBackgroundResource(R.drawable.toolbar_bg);
                return false;
            }
        });

        imgHotbar2 = (ImageView) getActivity().findViewById(R.id.imgHotbar2);
        imgHotbar2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ptrHotBar = 1;
                imgHotbar1.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar2.setBackgroundResource(R.drawable.toolbar_selected);
                imgHotbar3.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar4.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar5.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar6.setBackgroundResource(R.drawable.toolbar_bg);
                return false;
            }
        });

        imgHotbar3 = (ImageView) getActivity().findViewById(R.id.imgHotbar3);
        imgHotbar3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ptrHotBar = 2;
                imgHotbar1.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar2.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar3.setBackgroundResource(R.drawable.toolbar_selected);
                imgHotbar4.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar5.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar6.setBackgroundResource(R.drawable.toolbar_bg);
                return false;
            }
        });

        imgHotbar4 = (ImageView) getActivity().findViewById(R.id.imgHotbar4);
        imgHotbar4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ptrHotBar = 3;
                imgHotbar1.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar2.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar3.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar4.setBackgroundResource(R.drawable.toolbar_selected);
                imgHotbar5.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar6.setBackgroundResource(R.drawable.toolbar_bg);
                return false;
            }
        });

        imgHotbar5 = (ImageView) getActivity().findViewById(R.id.imgHotbar5);
        imgHotbar5.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ptrHotBar = 4;
                imgHotbar1.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar2.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar3.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar4.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar5.setBackgroundResource(R.drawable.toolbar_selected);
                imgHotbar6.setBackgroundResource(R.drawable.toolbar_bg);
                return false;
            }
        });

        imgHotbar6 = (ImageView) getActivity().findViewById(R.id.imgHotbar6);
        imgHotbar6.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ptrHotBar = 5;
                imgHotbar1.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar2.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar3.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar4.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar5.setBackgroundResource(R.drawable.toolbar_bg);
                imgHotbar6.setBackgroundResource(R.drawable.toolbar_selected);
                return false;
            }
        });

        int resID;

        // With every slot at "" after initToolBar, getIdentifier finds no drawable and returns 0,
        // and setImageResource(0) leaves the slot blank.
        resID = getResources().getIdentifier(arrHotBar[0], "drawable", getActivity().getPackageName());
        imgHotbar1.setImageResource(resID);

        resID = getResources().getIdentifier(arrHotBar[1], "drawable", getActivity().getPackageName());
        imgHotbar2.setImageResource(resID);


        resID = getResources().getIdentifier(arrHotBar[2], "drawable", getActivity().getPackageName());
        imgHotbar3.setImageResource(resID);

        resID = getResources().getIdentifier(arrHotBar[3], "drawable", getActivity().getPackageName());
        imgHotbar4.setImageResource(resID);


        resID = getResources().getIdentifier(arrHotBar[4], "drawable", getActivity().getPackageName());
        imgHotbar5.setImageResource(resID);

        resID = getResources().getIdentifier(arrHotBar[5], "drawable", getActivity().getPackageName());
        imgHotbar6.setImageResource(resID);

        imgCraftOutput = (ImageView) getActivity().findViewById(R.id.imgCraftOutput);
        imgCraftOutput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // craftedItem is set by getQueryResults when the grid matches a recipe and cleared
                // by ResetViews.
                if (craftedItem != null) {

                    DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
                    SQLiteDatabase db = dbHelper.getWritableDatabase();

                    // An item counts as owned if any row for this game has its name, at any level.
                    // A duplicate only shows a toast; the timer keeps running and no row is
                    // written.
                    Cursor crs = db.rawQuery("SELECT * FROM tblSavedGames WHERE gameName = ? AND itemName = ?", new String[]{String.valueOf(currentGame), String.valueOf(craftedItem)});
                    crs.moveToFirst();

                    if (crs != null && crs.moveToFirst()) {
                        Toast.makeText(getActivity(), "This item is already in your inventory", Toast.LENGTH_LONG).show();
                    }

                    else {

                        // stop the chrono timer.
                        chronoTimer.stop();
                        // This reading is measured from the chronometer base. Because updTopBar
                        // moved that base back by the stored game time, it is the game's
                        // cumulative time: a stored 60,000 ms plus 15 s of play gives 75,000.
                        elapsedTime = SystemClock.elapsedRealtime() - chronoTimer.getBase();

                        ContentValues newItem = new ContentValues();
                        newItem.put("gameName", currentGame);
                        newItem.put("itemName", craftedItem);
                        // The cumulative time is stored as the timestamp. getCraftedItemCount
                        // counts only rows whose timestamp is above 0, and populateListView orders
                        // by it.
                        newItem.put("timestamp", elapsedTime);
                        newItem.put("level", String.valueOf(currentGameLevel));
                        db.insert("tblSavedGames", null, newItem);

                        populateListView(currentGame);
                        // Passing initialize false saves the new counts and time to
                        // tblSavedGameStats, then either restarts the timer or opens the
                        // level-complete screen.
                        updTopBar(currentGame, currentGameLevel, elapsedTime, false);
                    }

                    crs.close();
                    db.close();
                    dbHelper.close();

                    // The grid is cleared after every output tap, whether or not the item was new.
                    ResetViews();

                    tutFlag = ((MyApp) getActivity().getApplication()).getTutorialFlag();
                    // Tutorial step 5 appears once an item has been recorded; showing it pauses
                    // the timer that updTopBar may have just restarted.
                    if (tutFlag == 5){
                        TutorialDisplay(tutFlag,"top");
                    }

                }
            }
        });

        /**** Crafting Grid ****/
        imgLine1Col1 = (ImageView) getActivity().findViewById(R.id.line1col1);
        // Tag 0 marks an empty cell; a filled cell's tag is the hotbar String it was filled from.
        imgLine1Col1.setTag(0);
        imgLine1Col1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                // The tag is compared by reference. Tapping while the selected slot holds the same
                // String object that filled the cell clears the cell to image 0; any other
                // selection places that slot's drawable. An empty slot makes getIdentifier return
                // 0, so the cell shows nothing and getQueryResults records it as empty.
                if (imgLine1Col1.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine1Col1.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine1Col1.setTag(0);
                }
                imgLine1Col1.setImageResource(imgID);
                // The first argument is this cell's index in arrCraftGrid; the other eight cells
                // pass 1 through 8 in row-major order.
                getQueryResults(0,imgID);
            }
        });

        imgLine1Col2 = (ImageView) getActivity().findViewById(R.id.line1col2);
        imgLine1Col2.setTag(0);
        imgLine1Col2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine1Col2.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine1Col2.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine1Col2.setTag(0);
                }
                imgLine1Col2.setImageResource(imgID);
                getQueryResults(1,imgID);
            }
        });

        imgLine1Col3 = (ImageView) getActivity().findViewById(R.id.line1col3);
        imgLine1Col3.setTag(0);
        imgLine1Col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine1Col3.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine1Col3.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine1Col3.setTag(0);
                }
                imgLine1Col3.setImageResource(imgID);
                getQueryResults(2,imgID);
            }
        });

        imgLine2Col1 = (ImageView) getActivity().findViewById(R.id.line2col1);
        imgLine2Col1.setTag(0);
        imgLine2Col1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine2Col1.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine2Col1.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine2Col1.setTag(0);
                }
                imgLine2Col1.setImageResource(imgID);
                getQueryResults(3,imgID);
            }
        });

        imgLine2Col2 = (ImageView) getActivity().findViewById(R.id.line2col2);
        imgLine2Col2.setTag(0);
        imgLine2Col2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine2Col2.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine2Col2.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine2Col2.setTag(0);
                }
                imgLine2Col2.setImageResource(imgID);
                getQueryResults(4,imgID);
            }
        });

        imgLine2Col3 = (ImageView) getActivity().findViewById(R.id.line2col3);
        imgLine2Col3.setTag(0);
        imgLine2Col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine2Col3.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine2Col3.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine2Col3.setTag(0);
                }
                imgLine2Col3.setImageResource(imgID);
                getQueryResults(5,imgID);
            }
        });

        imgLine3Col1 = (ImageView) getActivity().findViewById(R.id.line3col1);
        imgLine3Col1.setTag(0);
        imgLine3Col1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine3Col1.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine3Col1.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine3Col1.setTag(0);
                }
                imgLine3Col1.setImageResource(imgID);
                getQueryResults(6,imgID);
            }
        });

        imgLine3Col2 = (ImageView) getActivity().findViewById(R.id.line3col2);
        imgLine3Col2.setTag(0);
        imgLine3Col2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine3Col2.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine3Col2.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine3Col2.setTag(0);
                }
                imgLine3Col2.setImageResource(imgID);
                getQueryResults(7,imgID);
            }
        });

        imgLine3Col3 = (ImageView) getActivity().findViewById(R.id.line3col3);
        imgLine3Col3.setTag(0);
        imgLine3Col3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int imgID = 0;
                if (imgLine3Col3.getTag() != arrHotBar[ptrHotBar]) {
                    imgID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());
                    imgLine3Col3.setTag(arrHotBar[ptrHotBar]);
                } else {
                    imgLine3Col3.setTag(0);
                }
                imgLine3Col3.setImageResource(imgID);
                getQueryResults(8,imgID);
            }
        });

        listInventory = (ListView) getActivity().findViewById(R.id.listInventory);
        listInventory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list selected items

                // Tutorial step highlighting the hotbar and crafting grid
                tutFlag = ((MyApp) getActivity().getApplication()).getTutorialFlag();

                // Step 3 appears when the player first picks an inventory item. It highlights the
                // first hotbar slot and gives every grid cell the tutorial background, which
                // getQueryResults puts back at step 4.
                if (tutFlag == 3) {
                    TutorialDisplay(tutFlag,"top");
                    imgHotbar1.setBackgroundResource(R.drawable.toolbar_selected);

                    imgLine1Col1.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine1Col2.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine1Col3.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine2Col1.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine2Col2.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine2Col3.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine3Col1.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine3Col2.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                    imgLine3Col3.setBackgroundResource(R.drawable.tutorial_crafting_grid);
                }

                // Turns the displayed name back into a drawable name by replacing spaces with
                // underscores, the reverse of populateListView; for example, "oak wood plank"
                // becomes "oak_wood_plank".
                String selectedImgID = ((TextView) view.findViewById(R.id.txtListName)).getText().toString().replace(" ", "_");

                // Refilling a slot does not change cells already placed from its old value; they
                // keep their images and arrCraftGrid entries.
                arrHotBar[ptrHotBar] = selectedImgID;
                Log.d("list selected", selectedImgID);

                int imgResID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());

                // Exactly one of these branches runs for ptrHotBar 0 to 5, updating only the
                // selected slot's image.
                if (ptrHotBar == 0) {
                    imgHotbar1.setImageResource(imgResID);
                }
                if (ptrHotBar == 1) {
                    imgHotbar2.setImageResource(imgResID);
                }

                if (ptrHotBar == 2) {
                    imgHotbar3.setImageResource(imgResID);
                }

                if (ptrHotBar == 3) {
                    imgHotbar4.setImageResource(imgResID);
                }

                if (ptrHotBar == 4) {
                    imgHotbar5.setImageResource(imgResID);
                }

                if (ptrHotBar == 5) {
                    imgHotbar6.setImageResource(imgResID);
                }
            }
        });

        // GRID VIEW HERE
        gridInventory = (GridView) getActivity().findViewById(R.id.gridInventory);
        gridInventory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawable name is the text after the last '/' in the tapped view's tag; for
                // example, a tag of "a/b/stick" gives "stick", and a tag with no '/' is used
                // whole. Unlike the list handler, this path runs no tutorial step.
                String[] bits = String.valueOf(view.getTag()).split("/");
                String lastWord = bits[bits.length - 1];
                arrHotBar[ptrHotBar] = lastWord;
                Log.d("grid selected", String.valueOf(arrHotBar[ptrHotBar]));

                int imgResID = getResources().getIdentifier(arrHotBar[ptrHotBar], "drawable", getActivity().getPackageName());

                if (ptrHotBar == 0) {
                    imgHotbar1.setImageResource(imgResID);
                }
                if (ptrHotBar == 1) {
                    imgHotbar2.setImageResource(imgResID);
                }

                if (ptrHotBar == 2) {
                    imgHotbar3.setImageResource(imgResID);
                }

                if (ptrHotBar == 3) {
                    imgHotbar4.setImageResource(imgResID);
                }

                if (ptrHotBar == 4) {
                    imgHotbar5.setImageResource(imgResID);
                }

                if (ptrHotBar == 5) {
                    imgHotbar6.setImageResource(imgResID);
                }
            }
        });

        btnListInventory = (ImageButton) getActivity().findViewById(R.id.btnListInventory);
        btnListInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list and the grid show the same inventory, and these two buttons keep
                // exactly one of them visible.
                listInventory.setVisibility(View.VISIBLE);
                gridInventory.setVisibility(View.GONE);
            }
        });

        btnListGrid = (ImageButton) getActivity().findViewById(R.id.btnListGrid);
        btnListGrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridInventory.setVisibility(View.VISIBLE);
                listInventory.setVisibility(View.GONE);
            }
        });

        clearCraft = (ImageButton) getActivity().findViewById(R.id.btnClearCraftGrid);
        clearCraft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the grid and the output; the hotbar and inventory are not touched.
                ResetViews();
            }
        });

        btnEasyMode = (ImageButton) getActivity().findViewById(R.id.btnEasyMode);

        // A null or empty mode from MyApp falls back to "Creeper Mode", which is written back so
        // later reads see it.
        if (((MyApp) getActivity().getApplication()).getCCGameMode() != null && !((MyApp) getActivity().getApplication()).getCCGameMode().isEmpty()){
            gameMode = ((MyApp) getActivity().getApplication()).getCCGameMode();
        }else{
            gameMode = "Creeper Mode";
            ((MyApp) getActivity().getApplication()).setCCGameMode(gameMode);
        }

        // contentEquals compares characters, so any mode string other than "Creeper Mode" shows
        // the easy-list button.
        if(gameMode.contentEquals("Creeper Mode")){
            btnEasyMode.setVisibility(View.GONE);
        }else {
            btnEasyMode.setVisibility(View.VISIBLE);
        }

        btnEasyMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The easy list is added on top of the game board rather than replacing it, so
                // this fragment's views stay in place and Back removes the list.
                Fragment fragment = new ccEasyList();

                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.addToBackStack(null);
                // Add this fragment on top of the content_frame view;
                // the back stack lets the user navigate back
                transaction.add(R.id.content_frame, fragment,"easyList");
                // Commit the transaction
                transaction.commit();
            }
        });

        // The message for step n is tutorialSteps[n - 1].
        tutorialSteps = getResources().getStringArray(R.array.tutMessages);

        tutFlag = ((MyApp) getActivity().getApplication()).getTutorialFlag();

        final RelativeLayout layoutTutorialTop = (RelativeLayout) getActivity().findViewById(R.id.layoutTutorialTop);
        layoutTutorialTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the top popup advances the tutorial. Steps 1 and 5 go straight to the
                // next message (2 and 6) with the timer still paused; any other step hides the
                // popup and resumes timing.
                tutFlag = ((MyApp) getActivity().getApplication()).getTutorialFlag();
                if (tutFlag == 1){
                    tutFlag = 2;
                    // The timer is already stopped, so the base is moved up to keep the paused
                    // reading when TutorialDisplay captures pausedTime again.
                    chronoTimer.setBase(SystemClock.elapsedRealtime() + pausedTime);
                    TutorialDisplay(tutFlag,"top");
                    ((MyApp) getActivity().getApplication()).setTutorialFlag(tutFlag);
                    // Step 2 marks the first hotbar slot with a tutorial highlight, which a hotbar
                    // touch replaces with a normal background.
                    imgHotbar1.setBackgroundResource(R.drawable.tutorial_toolbar_selected);
                }

                else if (tutFlag == 5) {
                    tutFlag = 6;
                    // As at step 1, the base is moved so TutorialDisplay records the same paused
                    // reading again.
                    chronoTimer.setBase(SystemClock.elapsedRealtime() + pausedTime);
                    TutorialDisplay(tutFlag,"top");
                    ((MyApp) getActivity().getApplication()).setTutorialFlag(tutFlag);
                }
                else {
                    // This branch covers every other step; for example, 2 becomes 3 and 6 becomes
                    // 7. Resuming with base = now + pausedTime continues from the paused reading:
                    // a pause at 15 s gives pausedTime = -15,000, so the chronometer resumes at 15
                    // s.
                    tutFlag = tutFlag + 1;
                    layoutTutorialTop.setVisibility(View.GONE);
                    ((MyApp) getActivity().getApplication()).setTutorialFlag(tutFlag);

                    chronoTimer.setBase(SystemClock.elapsedRealtime()  + pausedTime);
                    chronoTimer.start();
                }
            }
        });

        final RelativeLayout layoutTutorialBottom = (RelativeLayout) getActivity().findViewById(R.id.layoutTutorialBottom);
        layoutTutorialBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom popup is shown only for step 4, so this tap normally moves the
                // tutorial from 4 to 5 and resumes the timer the same way.
                tutFlag = tutFlag + 1;
                layoutTutorialBottom.setVisibility(View.GONE);
                ((MyApp) getActivity().getApplication()).setTutorialFlag(tutFlag);

                chronoTimer.setBase(SystemClock.elapsedRealtime() + pausedTime);
                chronoTimer.start();
            }
        });

        // A tutorial at step 1 shows its first message as soon as the board opens; only the popup
        // taps advance the step.
        if (tutFlag == 1) {
            TutorialDisplay(tutFlag,"top");
        }

    }

    /**
     * Pauses the timer and shows message number step in the top or bottom popup. pausedTime stores
     * the negative of the current reading: a base of 10,000 at a clock of 25,000 gives -15,000,
     * and every resume sets the base to the clock plus that value. step must lie between 1 and the
     * length of tutMessages.
     */
    public void TutorialDisplay(int step,String displayOption) {

        pausedTime = chronoTimer.getBase() - SystemClock.elapsedRealtime();
        chronoTimer.stop();

        if (displayOption == "top") {
            RelativeLayout layoutTutorialTop = (RelativeLayout) getActivity().findViewById(R.id.layoutTutorialTop);
            layoutTutorialTop.setVisibility(View.VISIBLE);
            TextView txtTutMessageTop = (TextView) getActivity().findViewById(R.id.txtTutMessageTop);
            txtTutMessageTop.setText(tutorialSteps[step - 1]);
        }

        if (displayOption == "bottom") {
            RelativeLayout layoutTutorialBottom = (RelativeLayout) getActivity().findViewById(R.id.layoutTutorialBottom);
            layoutTutorialBottom.setVisibility(View.VISIBLE);
            TextView txtTutMessageBottom = (TextView) getActivity().findViewById(R.id.txtTutMessageBottom);
            txtTutMessageBottom.setText(tutorialSteps[step - 1]);
        }

    }

    /**
     * Empties the grid model, cell images and tags, and the output; the hotbar, inventory and
     * tutorial backgrounds stay as they are. Resetting the tags to 0 means the next tap on any
     * cell places an item rather than clearing it.
     */
    public void ResetViews( ) {

        for (int i = 0; i < arrCraftGrid.length; i++) {
            arrCraftGrid[i] = "";
        }

        imgLine1Col1.setImageResource(0);
        imgLine1Col2.setImageResource(0);
        imgLine1Col3.setImageResource(0);
        imgLine2Col1.setImageResource(0);
        imgLine2Col2.setImageResource(0);
        imgLine2Col3.setImageResource(0);
        imgLine3Col1.setImageResource(0);
        imgLine3Col2.setImageResource(0);
        imgLine3Col3.setImageResource(0);

        imgLine1Col1.setTag(0);
        imgLine1Col2.setTag(0);
        imgLine1Col3.setTag(0);
        imgLine2Col1.setTag(0);
        imgLine2Col2.setTag(0);
        imgLine2Col3.setTag(0);
        imgLine3Col1.setTag(0);
        imgLine3Col2.setTag(0);
        imgLine3Col3.setTag(0);

        imgCraftOutput.setImageResource(0);
        craftedItem = null;
    }

    /**
     * Records a change to the cell at arrNum and recomputes the output. A resID of 0 means the
     * cell was cleared or the selected slot has no drawable, and the cell stores ""; otherwise it
     * takes the selected slot's name.
     */
    public void getQueryResults(int arrNum,int resID) {

        if (resID == 0){
            arrCraftGrid[arrNum] = "";
        } else {
            arrCraftGrid[arrNum] = arrHotBar[ptrHotBar];

        }

        // The output is blanked before the lookup, so a grid that no longer matches shows nothing.
        imgCraftOutput.setImageResource(0);
        craftedItem = getCraftResults();

        if (craftedItem != null) {
            imgCraftOutput.setImageResource(getResources().getIdentifier(craftedItem, "drawable", getActivity().getPackageName()));

            // Tutorial step 4 waits for the plank recipe. It shows the bottom popup, puts back the
            // normal grid backgrounds replaced at step 3, and swaps in the tutorial version of the
            // output image.
            if (craftedItem.equalsIgnoreCase("oak_wood_plank")) {

                tutFlag = ((MyApp) getActivity().getApplication()).getTutorialFlag();
                if (tutFlag == 4){
                    TutorialDisplay(tutFlag,"bottom");

                    imgLine1Col1.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine1Col2.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine1Col3.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine2Col1.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine2Col2.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine2Col3.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine3Col1.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine3Col2.setBackgroundResource(R.drawable.crafting_grid);
                    imgLine3Col3.setBackgroundResource(R.drawable.crafting_grid);

                    imgCraftOutput.setImageResource(R.drawable.tutorial_oak_wood_plank);

                }
            }
        }
    }

    /**
     * Finds the recipe for the grid. It first looks for an exact match, where each of the nine
     * columns equals its cell or, for an empty cell, IS NULL, so position matters. If that fails
     * it matches on the shapeless column. It returns the itemName of the first matching row, or
     * null. For example, "stick" in cell 4 alone gives WHERE line1Col1 IS NULL AND … AND line2Col2
     * = 'stick' AND … AND line3Col3 IS NULL.
     */
    public String getCraftResults(){
        // grid counts the filled cells; an all-empty grid skips the database and returns null.
        int grid = 0;
        sqlWhere = "WHERE ";

        if(arrCraftGrid[0] != ""){
            sqlWhere = sqlWhere + "line1Col1 = '" + arrCraftGrid[0] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "line1Col1 IS NULL ";
        }

        if(arrCraftGrid[1] != ""){
            sqlWhere = sqlWhere + "AND line1Col2 = '" + arrCraftGrid[1] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "AND line1Col2 IS NULL ";
        }

        if(arrCraftGrid[2] != ""){
            sqlWhere = sqlWhere + "AND line1Col3 = '" + arrCraftGrid[2] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "AND line1Col3 IS NULL ";
        }

        if(arrCraftGrid[3] != ""){
            sqlWhere = sqlWhere + "AND line2Col1 = '" + arrCraftGrid[3] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "AND line2Col1 IS NULL ";
        }

        if(arrCraftGrid[4] != ""){
            sqlWhere = sqlWhere + "AND line2Col2 = '" + arrCraftGrid[4] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "AND line2Col2 IS NULL ";
        }

        if(arrCraftGrid[5] != ""){
            sqlWhere = sqlWhere + "AND line2Col3 = '" + arrCraftGrid[5] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "AND line2Col3 IS NULL ";
        }

        if(arrCraftGrid[6] != ""){
            sqlWhere = sqlWhere + "AND line3Col1 = '" + arrCraftGrid[6] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "AND line3Col1 IS NULL ";
        }

        if(arrCraftGrid[7] != ""){
            sqlWhere = sqlWhere + "AND line3Col2 = '" + arrCraftGrid[7] + "' ";
            grid = grid +1;
        }else {
            sqlWhere = sqlWhere + "AND line3Col2 IS NULL ";
        }

        if(arrCraftGrid[8] != ""){
            sqlWhere = sqlWhere + "AND line3Col3 = '" + arrCraftGrid[8] + "' ";
            grid = grid + 1;
        }else {
            sqlWhere = sqlWhere + "AND line3Col3 IS NULL ";
        }

        String sqlQuery = "SELECT * FROM tblCraftersRecipes " + sqlWhere;
        Log.d("sqlQuery", sqlQuery);

        // Reset so that a result from an earlier call cannot be returned for the current grid.
        sqlResults = null;

        if (grid > 0) {
            DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
            SQLiteDatabase db = dbHelper.getReadableDatabase();

            Cursor crsItem = db.rawQuery(sqlQuery, null);
            crsItem.moveToFirst();

            if (crsItem != null && crsItem.moveToFirst()) {
                if (crsItem.getCount() > 0) {
                    sqlResults = crsItem.getString(crsItem.getColumnIndex("itemName"));
                }
            }else{
                // Shapeless fallback: collects the non-empty cell names, sorts them, and joins
                // them the way List.toString does with the brackets cut off, so any arrangement of
                // the same items gives the same key. Cells holding stick, coal and stick give
                // "coal, stick, stick", which must equal the stored shapeless text exactly.
                lstShapeless.clear();
                for(int i = 0; i < arrCraftGrid.length; i++){
                    if(arrCraftGrid[i] != ""){
                        lstShapeless.add(arrCraftGrid[i]);
                    }
                }
                Collections.sort(lstShapeless);
                sqlQuery = "SELECT * FROM tblCraftersRecipes WHERE shapeless = '" + String.valueOf(lstShapeless).subSequence(1,String.valueOf(lstShapeless).length()-1) + "'";

                Cursor crsShapeless = db.rawQuery(sqlQuery, null);
                crsShapeless.moveToFirst();
                if (crsShapeless != null && crsShapeless.moveToFirst()) {
                    if (crsShapeless.getCount() > 0) {
                        sqlResults = crsShapeless.getString(crsShapeless.getColumnIndex("itemName"));
                    }
                }
                Log.d("sqlQuery", sqlQuery);

                crsShapeless.close();
            }

            // crsItem is closed only after the fallback, which runs on the same open database.
            crsItem.close();
            db.close();
            dbHelper.close();

        }

        if (sqlResults == null){
            Log.d("sqlResults","null");
        } else {
            Log.d("sqlResults", sqlResults);

        }
        return sqlResults;
    }

    /**
     * Rebuilds a game's inventory from tblSavedGames, one entry per distinct item name, ordered by
     * level and then timestamp, both descending. Each name gives an icon through getIdentifier (0
     * when no drawable matches) and a display name with underscores turned into spaces. The icons
     * feed the grid adapter and the entries feed the list adapter. With no rows the list is
     * cleared but neither adapter is replaced.
     */
    public void populateListView(String strGameName) {

        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String sqlInventory = "SELECT DISTINCT itemName FROM tblSavedGames WHERE gameName = ? ORDER BY level DESC, timestamp DESC";
        Cursor crsInventory = db.rawQuery(sqlInventory, new String[]{String.valueOf(strGameName)});
        lstItemInventory.clear();

        crsInventory.moveToFirst();

        if (crsInventory != null && crsInventory.moveToFirst() && crsInventory.getCount() != 0) {

            /** Grid view of the inventory. **/
            int[] gridInv = new int[crsInventory.getCount()];

            // One pass over the cursor from the first row; gridInv[i] and the i-th list entry
            // describe the same row.
            for (int i = 0; i < crsInventory.getCount(); i++) {
                int itemIcon = getResources().getIdentifier(crsInventory.getString(crsInventory.getColumnIndex("itemName")), "drawable", getActivity().getPackageName());
                String itemName = crsInventory.getString(crsInventory.getColumnIndex("itemName")).replace("_", " ");
                lstItemInventory.add(new lstItem(itemIcon, itemName));

                gridInv[i] = itemIcon;
                crsInventory.moveToNext();
            }

            gridInventory = (GridView) getActivity().findViewById(R.id.gridInventory);
            gridInventory.setAdapter(new InventoryImageAdapter(getActivity(), gridInv));

            /** For the List view of items, use this list **/
            ArrayAdapter<lstItem> adapter = new entryListArrayAdapter(getActivity(),R.layout.list_line_item,lstItemInventory);

            adapter.notifyDataSetChanged();
            listInventory = (ListView) getActivity().findViewById(R.id.listInventory);
            listInventory.setAdapter(adapter);

        }

        crsInventory.close();
        db.close();

    }

    public void loadSavedGame(String gameID) {

    }

    /**
     * Refreshes the level counter from the database. With initialize true it sets the level title
     * and moves the chronometer base back by a nonzero craftedTime, so the reading resumes there.
     * With false it saves the completed count, the total and craftedTime to this game's
     * tblSavedGameStats row. In both cases it then ends the level when every recipe is crafted, or
     * starts the timer.
     */
    public void updTopBar(String gID,int gLevel,long craftedTime,boolean initialize) {

        craftedItems = getCraftedItemCount(gID,gLevel);
        totalItems = getTtlItemCount(gLevel);

        if (initialize) {
            txtLevelName = (TextView) getActivity().findViewById(R.id.txtLevelName);
            txtLevelName.setText("Level " + String.valueOf(gLevel));

            // A stored time of 0 leaves the chronometer base as it is.
            if(craftedTime != 0){
                chronoTimer.setBase(SystemClock.elapsedRealtime() - craftedTime);
            }

        } else {
            DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            Cursor crsGameStats = db.rawQuery("SELECT * FROM tblSavedGameStats WHERE gameName = ?", new String[]{String.valueOf(currentGame)});
            crsGameStats.moveToFirst();

            // No stats row is created here; the update happens only when a row for the game
            // already exists.
            if (crsGameStats != null && crsGameStats.moveToFirst()) {
                if (crsGameStats.getCount() > 0) {

                    String strFilter = "gameName=?";
                    ContentValues updGameStats = new ContentValues();

                    updGameStats.put("itemsComplete", craftedItems);
                    updGameStats.put("itemsTotal", totalItems);
                    updGameStats.put("timeTotal", craftedTime);

                    db.update("tblSavedGameStats", updGameStats, strFilter, new String[]{String.valueOf(currentGame)});
                }
            }

            crsGameStats.close();
            db.close();
            dbHelper.close();
        }

        txtLevelStat = (TextView) getActivity().findViewById(R.id.txtLevelStat);
        txtLevelStat.setText(String.valueOf(craftedItems) + "/" + String.valueOf(totalItems));

        prgLevel = (ProgressBar) getActivity().findViewById(R.id.prgLevel);
        prgLevel.setMax(totalItems);
        prgLevel.setProgress(craftedItems);

        // Equal counts end the level without restarting the timer. This includes 0/0 when the
        // level has no recipes. For example, 9 of 9 crafted calls levelCompleted with the
        // cumulative time.
        if (craftedItems == totalItems) {

            levelCompleted(gLevel, craftedTime);

            Log.d("craftedTime", String.valueOf(craftedTime));

        } else {

            chronoTimer.start();

        }
    }

    /**
     * Empties all six hotbar slots to ""; onActivityCreated calls it before turning the slots into
     * images.
     */
    public void initToolBar(String gID,int gLevel){

        arrHotBar[0] = "";
        arrHotBar[1] = "";
        arrHotBar[2] = "";
        arrHotBar[3] = "";
        arrHotBar[4] = "";
        arrHotBar[5] = "";

    }

    /**
     * Stores the level time and number in MyApp for the next screen, then replaces the game board
     * with the level-complete fragment. This transaction is not added to the back stack.
     */
    public void levelCompleted(int level,long lvlDuration) {

        ((MyApp) getActivity().getApplication()).setGameTime(lvlDuration);
        ((MyApp) getActivity().getApplication()).setGameLevel(level);

        Fragment fragment = new ccLevelComplete();

        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Replace whatever is in the content_frame view with this fragment,
        transaction.replace(R.id.content_frame, fragment,"levelComplete");
        // Commit the transaction
        transaction.commit();

    }

    /**
     * Counts a level's recipes as the distinct item_id values whose complete column equals the
     * level number; returns 0 when none match.
     */
    public int getTtlItemCount(int gLevel) {
        int ttlCount = 0;

        // initialize querying ttl items
        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // count the total number of items in this level of craftersChallenge
        Cursor crsRecipes = db.rawQuery("SELECT DISTINCT item_id FROM tblCraftersRecipes WHERE complete = '" + gLevel + "'", null);
        crsRecipes.moveToFirst();

        if (crsRecipes != null && crsRecipes.moveToFirst()) {
            if (crsRecipes.getCount() > 0) {
                ttlCount = crsRecipes.getCount();
            }
        }
        crsRecipes.close();
        db.close();
        dbHelper.close();
        return ttlCount;
    }

    /**
     * Counts this game's saved rows at the given level with a timestamp above 0. The output
     * handler refuses names already saved, so each row stands for one item.
     */
    public int getCraftedItemCount(String gameID,int gLevel) {
        int itemCrafted = 0;

        DBHelper_CraftersChallenge dbHelper = new DBHelper_CraftersChallenge(getActivity());
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor crsCraftedItems_cLevel = db.rawQuery("SELECT * FROM tblSavedGames WHERE gameName= ? AND level= '" + gLevel + "' AND timestamp > 0", new String[]{String.valueOf(gameID)});
        crsCraftedItems_cLevel.moveToFirst();

        if (crsCraftedItems_cLevel != null && crsCraftedItems_cLevel.moveToFirst()) {
            if (crsCraftedItems_cLevel.getCount() > 0) {
                itemCrafted = crsCraftedItems_cLevel.getCount();
            }
        }

        crsCraftedItems_cLevel.close();
        db.close();
        dbHelper.close();

        return itemCrafted;
    }

    /**
     * Applies the asset font to the title bar, the section labels and the tutorial texts. As a
     * side effect it binds chronoTimer, txtLevelName and txtLevelStat, while the tutorial views
     * are looked up into locals. Both typefaces load the same asset.
     */
    public void setActivityFonts(){
        Typeface btnFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");
        Typeface ttlFont = Typeface.createFromAsset(getActivity().getAssets(), "Minecraftia.ttf");

        // Title Bar
        txtLevelName = (TextView)getActivity().findViewById(R.id.txtLevelName);
        txtLevelName.setTypeface(btnFont);

        chronoTimer = (Chronometer)getActivity().findViewById(R.id.chronoTimer);
        chronoTimer.setTypeface(btnFont);

        txtLevelStat = (TextView)getActivity().findViewById(R.id.txtLevelStat);
        txtLevelStat.setTypeface(btnFont);

        // Crafting Grid
        txtCraftingGrid = (TextView)getActivity().findViewById(R.id.txtCraftingGrid);
        txtCraftingGrid.setTypeface(btnFont);

        txtHotBar = (TextView)getActivity().findViewById(R.id.txtHotBar);
        txtHotBar.setTypeface(btnFont);

        txtInventory = (TextView)getActivity().findViewById(R.id.txtInventory);
        txtInventory.setTypeface(btnFont);

        /** Initialize the Tutorial Popup Text **/
        TextView txtTutMessageTop = (TextView) getActivity().findViewById(R.id.txtTutMessageTop);
        txtTutMessageTop.setTypeface(btnFont);

        TextView btnTopConfirmMessage = (TextView) getActivity().findViewById(R.id.btnTopConfirmMessage);
        btnTopConfirmMessage.setTypeface(ttlFont);

        TextView txtTutMessageBottom = (TextView) getActivity().findViewById(R.id.txtTutMessageBottom);
        txtTutMessageBottom.setTypeface(btnFont);

        TextView btnBottomConfirmMessage = (TextView) getActivity().findViewById(R.id.btnBottomConfirmMessage);
        btnBottomConfirmMessage.setTypeface(ttlFont);
    }

}
