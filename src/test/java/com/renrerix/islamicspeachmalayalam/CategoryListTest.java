/*
 * Robolectric tests for ListActivity's paged category list. They check the first page being cached
 * under "Category_" plus the id, later pages loading behind a footer row, a failed page being
 * asked for again, and offline and unsuccessful answers falling back to the cache or the no-video
 * text. open starts a fresh activity with the TITLE and CATEGORY_ID extras. scrollToEnd lays the
 * list out so the last item comes into view, and footerShown spots the footer as view type 1 at
 * the last position. Category 1 holds seven videos served three to a page.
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

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {
    /**
     * Uses the same storage ListActivity caches into, so tests can both read and seed the cache.
     */
    private final DataProcessor dataProcessor = new DataProcessor(RuntimeEnvironment.getApplication());
    private ListActivity activity;
    private RecyclerView list;

    /**
     * Each call builds a new activity and overwrites the fields, so later checks see only the
     * newest one.
     */
    private void open(String categoryId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListActivity.class)
                .putExtra("TITLE", "Category " + categoryId)
                .putExtra("CATEGORY_ID", categoryId);
        activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    /**
     * The loading footer is the adapter's last item, with view type 1; an empty list has no
     * footer.
     */
    private boolean footerShown() {
        return count() > 0 && list.getAdapter().getItemViewType(count() - 1) == 1;
    }

    /**
     * Shows only the top row, then scrolls to the last item at full height, laying the list out at
     * once each time, so that the rows in view change as a user's scroll changes them.
     */
    private void scrollToEnd() {
        // The height comes from the previous layout and is reused for the full-height pass.
        int height = list.getHeight();
        for (int position : new int[]{0, count() - 1}) {
            // The first pass is one pixel tall, so only row 0 is visible. The second pass is full
            // height at the last position, so the last visible position becomes the final item,
            // which is what makes the pagination listener ask for the next page.
            int shown = position == 0 ? 1 : height;
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(shown, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + shown);
        }
    }

    /**
     * Checks the count, and that ListActivity.videoList holds fam0000001 upward in order with no
     * gap or repeat.
     */
    private void assertListed(int videos) {
        assertEquals(videos, count());
        for (int i = 0; i < videos; i++) {
            assertEquals("fam000000" + (i + 1), ListActivity.videoList.get(i).video_id);
        }
    }

    /**
     * Builds cache entries with only the id and title set; LatestTest uses it as well.
     */
    static ArrayList<HomeData.Block.Video> videos(String... ids) {
        ArrayList<HomeData.Block.Video> videos = new ArrayList<>();
        for (String id : ids) {
            HomeData.Block.Video video = new HomeData.Block.Video();
            video.video_id = id;
            video.title = "Title " + id;
            videos.add(video);
        }
        return videos;
    }

    @Test
    public void pagesLoadBehindAFooterUntilTheLastAndTheFirstIsCached() {
        TestSupport.online();
        open("1");
        // Waits until the first page has arrived and its footer is gone.
        waitFor(() -> count() > 0 && !footerShown());
        assertEquals("Category 1", activity.getSupportActionBar().getTitle());
        // The first page is cached under "Category_1": three videos, each with a title and
        // description.
        ArrayList<HomeData.Block.Video> cached = dataProcessor.getVideoList("Category_1");
        assertEquals(3, cached.size());
        assertEquals("fam0000001", cached.get(0).video_id);
        assertEquals("Parents", cached.get(0).title);
        assertEquals("Duties to parents", cached.get(0).description);

        // Each pass scrolls to the end, checks the footer appears, then waits for it to go. Pages
        // of three grow the list 3, 6, 7.
        while (count() < 7) {
            scrollToEnd();
            assertTrue(footerShown());
            waitFor(() -> !footerShown());
        }
        assertListed(7);
        // Once all seven are in, the last page is reached, so scrolling adds no footer.
        scrollToEnd();
        assertFalse(footerShown());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        TestSupport.online();
        open("1");
        waitFor(() -> count() > 0 && !footerShown());
        int before = count();
        // Offline, the page request fails: the footer shows and then goes, and the count stays the
        // same.
        TestSupport.offline();
        scrollToEnd();
        assertTrue(footerShown());
        waitFor(() -> !footerShown());
        assertEquals(before, count());

        // Back online the same page is asked for again. The min caps the expected count at the
        // total of seven.
        TestSupport.online();
        scrollToEnd();
        waitFor(() -> !footerShown() && count() > before);
        assertListed(Math.min(before + 3, 7));
    }

    @Test
    public void afterTheCachedFirstPageScrollingLoadsTheSecond() {
        TestSupport.online();
        open("1");
        waitFor(() -> count() > 0 && !footerShown());
        // Reopening offline shows the three cached first-page videos.
        TestSupport.offline();
        open("1");
        waitFor(() -> list.getChildCount() == 3 && !footerShown());
        TestSupport.online();
        // Back online, scrolling fetches page two after the cached first page.
        scrollToEnd();
        waitFor(() -> !footerShown() && count() > 3);
        // Passing count() makes assertListed check every id in order.
        assertListed(count());
    }

    @Test
    public void offlineShowsTheCachedListOrTheNoVideoText() {
        // With no cache and no connection, the screen shows a toast, hides the list and shows the
        // no-video text.
        TestSupport.offline();
        open("1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not connect to server", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewList).getVisibility());

        // Two seeded cache entries make the offline reopen show them. Tapping row 1 starts the
        // player with VIDEO_ID "a2".
        dataProcessor.setVideoList(videos("a1", "a2"), "Category_1");
        open("1");
        waitFor(() -> count() == 2 && list.getChildCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewList).getVisibility());
        list.getChildAt(1).performClick();
        assertEquals("a2", shadowOf(activity).getNextStartedActivity().getStringExtra("VIDEO_ID"));
    }

    @Test
    public void anUnsuccessfulAnswerFallsBackToTheCache() {
        TestSupport.online();
        // Per the test's name, category 404 gets an unsuccessful answer, so the list comes from
        // this seeded cache.
        dataProcessor.setVideoList(videos("z1"), "Category_404");
        open("404");
        waitFor(() -> count() == 1);
        // Lays the list out at a fixed size so there is a row to read.
        list.measure(0, 0);
        list.layout(0, 0, 320, 400);
        TextView title = list.getChildAt(0).findViewById(R.id.textViewVideoLayoutName);
        assertEquals("Title z1", title.getText().toString());
        // No toast appears: an unsuccessful answer falls back to the cache without the connection
        // error message.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }
}
