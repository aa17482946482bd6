/*
 * Checks the favourites, watch-later and history screens with one routine, since each lists stored
 * videos in a grid with play, delete and clear-all actions. Each test stores two videos, the first
 * with a null description, then passes checkScreen the screen class, its grid and empty-text ids,
 * and a query that rereads the list from the database. The @Before step creates the tables those
 * inserts need.
 */
package com.renrerix.islamicspeachmalayalam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class StoredListsTest {
    private final DatabaseHandler databaseHandler = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Before
    public void createTables() {
        databaseHandler.initialize();
    }

    /** Two stored videos listed; a tap plays one, delete removes one, clear all after "Yes". */
    private void checkScreen(Class<? extends Activity> screen, int gridId, int textId, Supplier<ArrayList<DatabaseHandler.List>> stored) {
        // Idling the main looper lets work posted while the screen set up finish before the grid
        // is read.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(gridId);
        assertEquals(2, grid.getAdapter().getCount());

        // A row recycled for the entry stored with no description plays that entry.
        View row = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid);
        // getView(1) built v2's row, then getView(0) reused it for v1, whose description is null;
        // the click must still play v1, not the entry the row was built for.
        row.findViewById(R.id.linearLayoutVideoLayoutEdit).performClick();
        assertEquals("v1", shadowOf(activity).getNextStartedActivity().getStringExtra("VIDEO_ID"));

        // getChildAt reads the laid-out rows, so child 1 is v2, and its tap opens the player with
        // its id and title.
        grid.getChildAt(1).findViewById(R.id.linearLayoutVideoLayoutEdit).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v2", play.getStringExtra("VIDEO_ID"));
        assertEquals("Two", play.getStringExtra("TITLE"));

        // Deleting row 0 must remove v1 from both the database and the adapter, so both counts are
        // checked.
        grid.getChildAt(0).findViewById(R.id.textViewVideoLayoutDeleteEdit).performClick();
        assertEquals(1, stored.get().size());
        assertEquals("v2", stored.get().get(0).VIDEO_ID);
        assertEquals(1, grid.getAdapter().getCount());

        // Clear all only asks first; nothing is removed until the dialog's positive button is
        // clicked.
        shadowOf(activity).clickMenuItem(R.id.action_remove_all);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear is finished on the main looper, so it is idled before the database and views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, stored.get().size());
        // With the list empty the grid is hidden and the empty-list text shown in its place.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(textId).getVisibility());
    }

    @Test
    public void favourites() {
        // The null description is the case the recycled-row check relies on.
        databaseHandler.addToFavourite("v1", "One", null);
        databaseHandler.addToFavourite("v2", "Two", "Second");
        checkScreen(FavoriteActivity.class, R.id.gridViewFavorite, R.id.textViewFavorite, databaseHandler::favoriteList);
    }

    @Test
    public void watchLater() {
        databaseHandler.addToWatchLater("v1", "One", null);
        databaseHandler.addToWatchLater("v2", "Two", "Second");
        checkScreen(WatchLaterActivity.class, R.id.gridViewWatchLater, R.id.textViewWatchLater, databaseHandler::watchLaterList);
    }

    @Test
    public void history() {
        databaseHandler.addToHistory("v1", "One", null);
        databaseHandler.addToHistory("v2", "Two", "Second");
        checkScreen(HistoryActivity.class, R.id.gridViewHistory, R.id.textViewHistory, databaseHandler::historyList);
    }
}
