/*
 * Drives the Crafters Guide through its category list, item lists, item pages and search. Every
 * page shows its rows in an android.R.id.list whose adapter yields lstItem, so the tests read
 * names from that adapter and open a row by clicking its view. Each click is followed by an idle
 * of the looper so the fragment transaction that shows the next page is committed. Names on screen
 * use spaces, while the search box accepts item names written with underscores.
 */
package com.evsabex.lonebridgeapps;

import static com.evsabex.lonebridgeapps.AppRobot.idle;
import static com.evsabex.lonebridgeapps.AppRobot.shown;
import static com.evsabex.lonebridgeapps.AppRobot.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private referenceGuide guide;

    @Before
    public void setUp() {
        AppRobot.seedTables();
        guide = Robolectric.buildActivity(referenceGuide.class).setup().get();
        idle();
    }

    /**
     * Returns the names in adapter order, which is the order they appear on screen.
     */
    private List<String> rows() {
        ListAdapter adapter = ((ListView) guide.findViewById(android.R.id.list)).getAdapter();
        List<String> names = new ArrayList<>();
        for (int p = 0; p < adapter.getCount(); p++) {
            names.add(((lstItem) adapter.getItem(p)).getItemName());
        }
        return names;
    }

    /** Taps the row that shows {@code name} in the page's list. */
    private void open(String name) {
        ListView list = guide.findViewById(android.R.id.list);
        // indexOf finds the first row with that name; when there is none, the test fails with the
        // current list in its message.
        int p = rows().indexOf(name);
        if (p < 0) {
            fail(name + " not in " + rows());
        }
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        idle();
    }


    @Test
    public void categoryListsItsItemsByName() {
        // Tools lists 25 items in name order, with "clock" first and "diamond axe" third, and
        // opening a row shows its name as the page head.
        open("Tools");
        assertEquals("Tools", text(guide, R.id.txtListCategory));
        List<String> tools = rows();
        assertEquals(25, tools.size());
        assertEquals("clock", tools.get(0));
        assertEquals("diamond axe", tools.get(2));

        open("diamond axe");
        assertEquals("diamond axe", text(guide, R.id.txtPageHead));
    }

    @Test
    public void itemPageCyclesThroughItsRecipes() {
        open("Materials");
        // stick has six recipes and the header counts the one shown; the first has a plank at
        // line2col1, and the second moves it to line2col2.
        open("stick");
        assertEquals("Recipe\n( 1 of 6 )", text(guide, R.id.txtRecipeHeader));
        assertEquals(R.drawable.oak_wood_plank, shown(guide, R.id.line2col1));
        assertEquals(R.drawable.stick, shown(guide, R.id.imgCraftOutput));

        guide.findViewById(R.id.btnNextRecipe).performClick();
        assertEquals("Recipe\n( 2 of 6 )", text(guide, R.id.txtRecipeHeader));
        assertEquals(0, shown(guide, R.id.line2col1));
        assertEquals(R.drawable.oak_wood_plank, shown(guide, R.id.line2col2));

        // Prev from recipe 1 wraps to 6; five Nexts from 6 go 1, 2, 3, 4, 5; two more go to 6 and
        // wrap to 1.
        guide.findViewById(R.id.btnPrevRecipe).performClick();
        guide.findViewById(R.id.btnPrevRecipe).performClick();
        assertEquals("Recipe\n( 6 of 6 )", text(guide, R.id.txtRecipeHeader));
        for (int i = 0; i < 5; i++) {
            guide.findViewById(R.id.btnNextRecipe).performClick();
        }
        assertEquals("Recipe\n( 5 of 6 )", text(guide, R.id.txtRecipeHeader));
        guide.findViewById(R.id.btnNextRecipe).performClick();
        guide.findViewById(R.id.btnNextRecipe).performClick();
        assertEquals("Recipe\n( 1 of 6 )", text(guide, R.id.txtRecipeHeader));
    }

    @Test
    public void singleShapelessRecipeSaysShapeless() {
        // With a single shapeless recipe the header shows "Shapeless" instead of a count, and the
        // ingredient sits in the first cell.
        open("Building Blocks");
        open("oak wood plank");
        assertEquals("Recipe\nShapeless", text(guide, R.id.txtRecipeHeader));
        assertEquals(R.drawable.oak_wood, shown(guide, R.id.line1col1));
    }

    @Test
    public void rawMaterialShowsItsImageAndWhatUsesIt() {
        // An item that has no recipe hides the grid section, shows its image alone and lists the
        // items that use it; opening one of those, bucket, shows its two recipes.
        open("Materials");
        open("iron ingot");
        assertEquals(View.GONE, guide.findViewById(R.id.layoutCraftSection).getVisibility());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.layoutNonCraftable).getVisibility());
        assertEquals(R.drawable.iron_ingot, shown(guide, R.id.imgNonCraftable));
        assertTrue(rows().contains("iron pickaxe"));
        assertTrue(rows().contains("compass"));

        open("bucket");
        assertEquals("bucket", text(guide, R.id.txtPageHead));
        assertEquals("Recipe\n( 1 of 2 )", text(guide, R.id.txtRecipeHeader));
    }

    @Test
    public void searchCompletesNamesAndOpensTheItem() {
        // The completion list offers 122 names; typing an underscore name and searching opens the
        // page for that item.
        open("Search Items");
        AutoCompleteTextView name = guide.findViewById(R.id.autoCompleteTextView);
        ListAdapter names = name.getAdapter();
        assertEquals(122, names.getCount());
        name.setText("flint_and_steel");
        guide.findViewById(R.id.btnSearch).performClick();
        idle();
        assertEquals("flint and steel", text(guide, R.id.txtPageHead));
        assertEquals("Recipe\nShapeless", text(guide, R.id.txtRecipeHeader));
    }
}
