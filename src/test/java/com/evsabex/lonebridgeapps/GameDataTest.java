/*
 * Checks the seeded recipe and guide data rather than any screen. The level test replays a whole
 * game: starting from oak wood it crafts until nothing more can be made, requires each item it
 * reaches to belong to the current level and each item that level asks for to be reached, and then
 * adds that level's rewards. The guide test gathers every name that the recipes and rewards use
 * and checks that the ten categories file exactly those names, that every recipe's item id matches
 * the guide, and that every name has a drawable.
 */
package com.evsabex.lonebridgeapps;

import static com.evsabex.lonebridgeapps.AppRobot.count;
import static com.evsabex.lonebridgeapps.AppRobot.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {
    private static final String[] CATEGORIES = {"Building Blocks", "Decoration Blocks", "Redstone",
            "Transportation", "Miscellaneous", "Foodstuffs", "Tools", "Combat", "Brewing", "Materials"};
    private Resources res;
    private List<String[]> recipes;

    @Before
    public void setUp() {
        AppRobot.seedTables();
        res = AppRobot.app().getResources();
        // Row layout: 0 itemName, 1 complete (the level), 2 shapeless, 3 item_id, then the nine
        // cells from index 4.
        recipes = rows("SELECT itemName, complete, shapeless, item_id, " + String.join(", ", AppRobot.COLS) + " FROM tblCraftersRecipes");
    }

    /**
     * A shapeless recipe lists its ingredients in the shapeless column separated by ", ", and a
     * shaped one uses its non-null cells. containsAll ignores counts, so one stick satisfies a
     * recipe that needs two; only item kinds are tracked.
     */
    private static List<String> ingredients(String[] recipe) {
        if (recipe[2] != null) {
            return Arrays.asList(recipe[2].split(", "));
        }
        List<String> cells = new ArrayList<>();
        for (int i = 4; i < recipe.length; i++) {
            if (recipe[i] != null) {
                cells.add(recipe[i]);
            }
        }
        return cells;
    }

    @Test
    public void levelsCanBeFinishedInOrderAndNothingIsCraftableBeforeItsLevel() {
        // Level 1 asks for 22 distinct items, the itemsTotal saved for a new slot; there are seven
        // reward lists for the gaps between eight levels.
        assertEquals(22, count("SELECT DISTINCT item_id FROM tblCraftersRecipes WHERE complete = 1"));
        String[] rewards = res.getStringArray(R.array.levelRewards);
        assertEquals(7, rewards.length);
        Set<String> held = new HashSet<>(Arrays.asList("oak_wood"));
        for (int level = 1; level <= 8; level++) {
            boolean crafted = true;
            // Passes repeat until none adds an item, so a recipe listed before its ingredients is
            // still found on a later pass. Any item reached must carry this level's number, so a
            // later level's recipe that can be made too early fails here.
            while (crafted) {
                crafted = false;
                for (String[] recipe : recipes) {
                    if (!held.contains(recipe[0]) && held.containsAll(ingredients(recipe))) {
                        assertEquals(recipe[0] + " can be crafted on level " + level, String.valueOf(level), recipe[1]);
                        held.add(recipe[0]);
                        crafted = true;
                    }
                }
            }
            for (String[] asked : rows("SELECT DISTINCT itemName FROM tblCraftersRecipes WHERE complete = ?", String.valueOf(level))) {
                assertTrue(asked[0] + " can't be crafted on level " + level, held.contains(asked[0]));
            }
            // Every level after the first asks for at least two items.
            if (level > 1) {
                assertTrue(count("SELECT DISTINCT item_id FROM tblCraftersRecipes WHERE complete = ?", String.valueOf(level)) >= 2);
            }
            // Each reward list holds at most 12 items, and no recipe makes any of them, so a
            // reward never stands in for a craft.
            if (level < 8) {
                List<String> given = Arrays.asList(rewards[level - 1].split(","));
                assertTrue(given.size() <= 12);
                for (String reward : given) {
                    assertEquals(reward + " is asked for", 0, count("SELECT * FROM tblCraftersRecipes WHERE itemName = ?", reward));
                }
                held.addAll(given);
            }
        }
    }

    @Test
    public void guideFilesEveryItemUnderACategoryAndEveryNameHasAnImage() {
        Set<String> names = new HashSet<>();
        for (String[] recipe : recipes) {
            names.add(recipe[0]);
            names.addAll(ingredients(recipe));
            // A recipe's item_id must equal the item_id of the guide row with the same name;
            // get(0) fails when the guide has no such row.
            assertEquals(recipe[0], recipe[3], rows("SELECT item_id FROM tblWikiGuide WHERE itemName = ?", recipe[0]).get(0)[0]);
        }
        for (String reward : res.getStringArray(R.array.levelRewards)) {
            names.addAll(Arrays.asList(reward.split(",")));
        }
        Set<String> filed = new HashSet<>();
        for (String category : CATEGORIES) {
            List<String[]> items = rows("SELECT itemName FROM tblWikiGuide WHERE category = ?", category);
            assertTrue(category, items.size() > 0);
            for (String[] item : items) {
                filed.add(item[0]);
            }
        }
        // The ten categories together file exactly the names in use, and the matching row count
        // catches duplicates and rows filed under no category.
        assertEquals(names, filed);
        assertEquals(names.size(), count("SELECT * FROM tblWikiGuide"));

        // Level item images and level name images are added only for the drawable check, after the
        // guide comparison is done.
        names.addAll(Arrays.asList(res.getStringArray(R.array.imgLevelItems)));
        names.addAll(Arrays.asList(res.getStringArray(R.array.imgLevelNames)));
        for (String name : names) {
            // getIdentifier returns 0 when no drawable of that name exists.
            assertNotEquals(name, 0, res.getIdentifier(name, "drawable", AppRobot.app().getPackageName()));
        }
    }
}
