/*
 * Drives the video player screen in Robolectric against the shared StubServer, opening it for one
 * video id and checking what it stores, shows and starts. open() runs before each test: it points
 * the app at the server, creates the app's tables and builds PlayActivity with the video id, title
 * and description extras. Stored lists are read back through a DatabaseHandler on the same
 * application context, so the test sees the rows the screen writes.
 */
package com.renrerix.islamicspeachmalayalam;

import static com.renrerix.islamicspeachmalayalam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final DatabaseHandler databaseHandler = new DatabaseHandler(RuntimeEnvironment.getApplication());
    private PlayActivity activity;

    @Before
    public void open() {
        TestSupport.online();
        AppConfig.INTERSTITIAL_POSITION = 1;
        // Creates the tables that opening the screen and the toggle queries work on.
        databaseHandler.initialize();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("VIDEO_ID", "fam0000001")
                .putExtra("TITLE", "Parents")
                .putExtra("DESCRIPTION", "Duties to parents");
        // setup() drives the activity through create, start and resume, so what it does on opening
        // has run before a test begins; the statistics arrive later and are waited for.
        activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id that the top compound drawable (index 1 of left, top, right, bottom)
     * came from, which is how a toggle's on and off icons are told apart.
     */
    private int topIcon(int id) {
        return shadowOf(((TextView) activity.findViewById(id)).getCompoundDrawables()[1]).getCreatedFromResId();
    }

    @Test
    public void playerLoadsTheVideoRecordsItInHistoryAndShowsItsStatistics() {
        // The player view's text is expected to be the video id the intent carried.
        assertEquals("fam0000001", text(R.id.youtubeView));
        // Opening the screen alone is expected to write one history row with the intent's id and
        // title.
        ArrayList<DatabaseHandler.List> history = databaseHandler.historyList();
        assertEquals(1, history.size());
        assertEquals("fam0000001", history.get(0).VIDEO_ID);
        assertEquals("Parents", history.get(0).TITLE);

        // The details come from a network answer handled on the main looper, so the looper is
        // idled until the details panel shows rather than read at once.
        waitFor(() -> activity.findViewById(R.id.linearLayoutVideoDetails).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.linearLayoutVideoDetailsLoader).getVisibility());
        // Views get a suffix, likes and dislikes stay bare numbers, and the date follows a label.
        assertEquals("1520 Views", text(R.id.textViewVideoViews));
        assertEquals("120", text(R.id.textViewVideoLike));
        assertEquals("3", text(R.id.textViewVideoDisLike));
        assertEquals("Published on 2020-01-05", text(R.id.textViewVideoPublished));
    }

    /** A tap adds the video, with its toast and icon; a second tap removes it again. */
    private void checkToggle(int viewId, Predicate<String> stored, int onIcon, int offIcon, String added, String removed) {
        // A new test has neither list holding the video, so each toggle starts from its off icon.
        assertEquals(offIcon, topIcon(viewId));
        activity.findViewById(viewId).performClick();
        // stored queries the database after each click, so it sees what the click left there.
        assertTrue(stored.test("fam0000001"));
        // ShadowToast gives only the latest toast, so each toast is checked right after the click
        // that posted it.
        assertEquals(added, ShadowToast.getTextOfLatestToast());
        assertEquals(onIcon, topIcon(viewId));
        // The second click on the same view must return list, toast and icon to where they
        // started.
        activity.findViewById(viewId).performClick();
        assertFalse(stored.test("fam0000001"));
        assertEquals(removed, ShadowToast.getTextOfLatestToast());
        assertEquals(offIcon, topIcon(viewId));
    }

    @Test
    public void favouriteAndWatchLaterToggleWithToastsAndIconsAndShareSendsTheLink() {
        checkToggle(R.id.textViewVideoFav, databaseHandler::isInFavorite, R.drawable.ic_action_favorite,
                R.drawable.ic_action_favorite_border, "Added to favourites", "Removed from favourites");
        checkToggle(R.id.textViewVideoWatchLater, databaseHandler::isInWatchLater, R.drawable.ic_action_watch_later,
                R.drawable.ic_action_schedule, "Added to watch later", "Removed from watch later");

        // Share changes no stored list; the intent it starts is captured by the shadow rather than
        // launched.
        activity.findViewById(R.id.textViewVideoShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The expected text is the share prefix joined straight to the id, with nothing between.
        assertEquals(AppConfig.VIDEO_SHARE + "fam0000001", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
