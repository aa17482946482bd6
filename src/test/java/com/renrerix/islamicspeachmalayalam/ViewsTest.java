/*
 * Checks two views the main screen reuses, a block of videos and a single video row, built
 * straight through their static factories on a MainActivity set up per test. Video data comes from
 * CategoryListTest.videos, whose titles the assertions expect as "Title " plus the id. Taps are
 * read back as started intents from the activity's shadow.
 */
package com.renrerix.islamicspeachmalayalam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void blockShowsItsTitleAndVideosAndMoreOpensLatest() {
        HomeData.Block block = new HomeData.Block();
        block.title = "Newest";
        block.videoList = CategoryListTest.videos("b1", "b2", "b3");
        View view = BlockView.getBlockView(activity, block);
        // The block view is not attached to a window, so it is measured and laid out by hand at
        // 320 pixels wide; without this the grid has no children to read or click.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, 320, view.getMeasuredHeight());

        assertEquals("Newest", text(view, R.id.textViewBlock));
        GridView grid = view.findViewById(R.id.gridViewBlock);
        // All three videos are laid out as children at this width.
        assertEquals(3, grid.getChildCount());
        assertEquals("Title b3", text(grid.getChildAt(2), R.id.textViewVideoLayoutName));
        grid.getChildAt(2).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("b3", play.getStringExtra("VIDEO_ID"));

        view.findViewById(R.id.buttonBlockMore).performClick();
        assertEquals(LatestActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoRowTapOpensThePlayerWithThatVideo() {
        // Only the description is set here, so the check below covers all three extras passed to
        // the player.
        HomeData.Block.Video video = CategoryListTest.videos("r1").get(0);
        video.description = "About r1";
        View row = VideoView.getVideoView(activity, video);
        assertEquals("Title r1", text(row, R.id.textViewVideoLayoutName));

        row.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("r1", play.getStringExtra("VIDEO_ID"));
        assertEquals("Title r1", play.getStringExtra("TITLE"));
        assertEquals("About r1", play.getStringExtra("DESCRIPTION"));
    }
}
