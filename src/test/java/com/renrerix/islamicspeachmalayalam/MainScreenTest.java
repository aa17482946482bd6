/*
 * Robolectric tests for MainActivity. The grid shows the category cached before the screen opens,
 * a tap starts ListActivity with that category's title and id, and each of the five menu items
 * starts its own screen. open caches one category, id 2 named Prayer, before building the
 * activity, because MainActivity reads the cache only in onCreate.
 */
package com.renrerix.islamicspeachmalayalam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity open() {
        StartTest.cacheCategory(RuntimeEnvironment.getApplication(), "2", "Prayer");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread work so the grid has laid out its child.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridShowsTheCachedCategoriesAndATapOpensTheCategorysList() {
        MainActivity activity = open();
        GridView grid = activity.findViewById(R.id.gridViewCategory);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Prayer", ((TextView) grid.getChildAt(0).findViewById(R.id.textViewLayoutCategory)).getText().toString());

        // Position 0 is the single cached category.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Prayer", list.getStringExtra("TITLE"));
        assertEquals("2", list.getStringExtra("CATEGORY_ID"));
    }

    @Test
    public void menuOpensTheOtherScreens() {
        MainActivity activity = open();
        // Parallel arrays: clicking items[i] must start screens[i].
        int[] items = {R.id.action_latest, R.id.action_favorite, R.id.action_watch_later, R.id.action_history, R.id.action_report};
        Class<?>[] screens = {LatestActivity.class, FavoriteActivity.class, WatchLaterActivity.class, HistoryActivity.class, ReportActivity.class};
        for (int i = 0; i < items.length; i++) {
            // getNextStartedActivity takes each intent off the queue, so every check sees only the
            // activity started by the latest click.
            shadowOf(activity).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
