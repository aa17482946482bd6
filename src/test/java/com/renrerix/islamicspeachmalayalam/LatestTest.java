/*
 * Robolectric tests for LatestActivity. Online, it shows four newest videos in a grid, caches them
 * under "Latest", and a tap starts PlayActivity with VIDEO_ID and TITLE. Offline, it shows the
 * cache, or, when none exists, a toast and the no-video text. Before each test the static ad
 * counter is reset to 0.
 */
package com.renrerix.islamicspeachmalayalam;

import static com.renrerix.islamicspeachmalayalam.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LatestTest {
    private final DataProcessor dataProcessor = new DataProcessor(RuntimeEnvironment.getApplication());
    private LatestActivity activity;
    private GridView grid;

    @Before
    public void noAdDue() {
        // The counter is static, so it is reset to keep state from other tests out.
        AppConfig.INTERSTITIAL_POSITION = 0;
    }

    private void open() {
        activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
        grid = activity.findViewById(R.id.gridViewLatest);
    }

    @Test
    public void latestVideosAreListedAndCachedAndATapPlaysOne() {
        TestSupport.online();
        open();
        // Waits for the adapter to hold four videos and for the grid to lay out at least one row.
        waitFor(() -> grid.getAdapter().getCount() == 4 && grid.getChildCount() > 0);
        ArrayList<HomeData.Block.Video> cached = dataProcessor.getVideoList("Latest");
        // The expected ids, newest first, in the order they are cached.
        String[] newest = {"hist000001", "pray000002", "pray000001", "fam0000007"};
        for (int i = 0; i < newest.length; i++) {
            assertEquals(newest[i], cached.get(i).video_id);
        }
        View row = grid.getChildAt(0);
        assertEquals("Early years", ((TextView) row.findViewById(R.id.textViewVideoLayoutName)).getText().toString());

        // Row 0 is hist000001, titled "Early years", which the started intent must carry.
        row.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("hist000001", play.getStringExtra("VIDEO_ID"));
        assertEquals("Early years", play.getStringExtra("TITLE"));
    }

    @Test
    public void offlineShowsTheCachedLatestOrTheNoVideoText() {
        TestSupport.offline();
        open();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not connect to server", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewLatest).getVisibility());

        // Seeds two cached videos so the offline reopen has something to show.
        dataProcessor.setVideoList(CategoryListTest.videos("c1", "c2"), "Latest");
        open();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewLatest).getVisibility());
    }
}
