/*
 * Robolectric tests of VideoListActivity, the grid of one category's videos, run against the local
 * content server. open builds the activity with the catname and catid extras the way a category
 * tap does, and OpenVideoViewTest reuses it. The helpers either scroll a row into view and read
 * its title, or keep scrolling until paging has brought in all 14 Nature videos. The tests cover
 * appending pages until an empty one arrives, an empty category, search filtering and closing, and
 * opening a video found by search.
 */
package com.alrarix.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        GoogleAds.nativeAdsLoaded = false;
    }

    /** As MainActivity opens a category. */
    static VideoListActivity open(String catname, int catid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoListActivity.class)
                .putExtra("catname", catname).putExtra("catid", catid);
        // setup() runs the activity through create, start and resume, which is when the first page
        // is requested.
        return Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
    }

    static String title(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        // RecyclerView creates holders only for rows on screen, so the lookup stays null until the
        // scroll has been laid out by idling.
        TestServer.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Scrolls down until all 14 videos of Nature (three pages) are in the grid. */
    static RecyclerView allNatureVideos(VideoListActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        // Each pass scrolls 2000 px to bring the end of the list into view so the next page is
        // fetched. With ContentServer's PAGE_SIZE of 6, 14 videos arrive as 6, 6 and 2.
        TestServer.idleUntil(() -> {
            grid.scrollBy(0, 2000);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 14;
        });
        return grid;
    }

    /** Types query into the search bar and waits for the filter to leave rows in the grid. */
    private void search(VideoListActivity activity, String query, int rows) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        // A null adapter also ends the wait, because the empty category never gets an adapter.
        TestServer.idleUntil(() -> grid.getAdapter() == null || grid.getAdapter().getItemCount() == rows);
    }

    @Test
    public void theGridShowsPageOneThenAppendsLaterPagesUntilAnEmptyPage() {
        VideoListActivity activity = open("Nature", 1);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        TestServer.idleUntil(() -> grid.getChildCount() > 0);
        assertEquals("Wild Flowers", title(grid, 0));
        // The subtitle of each row shows the category name that came in the catname extra.
        assertEquals("Nature", ((TextView) grid.getChildAt(0).findViewById(R.id.tvsubtitle)).getText().toString());

        allNatureVideos(activity);
        // Scrolling continues until pageNo reaches 4. The server answers page 4 with an empty
        // list, since its start (4-1)*6 = 18 is past 14.
        TestServer.idleUntil(() -> {
            grid.scrollBy(0, 2000);
            return activity.pageNo == 4;
        });
        // The loading dialog closes once the empty page's response has been handled, so the count
        // checked next is final.
        TestServer.idleUntil(() -> !activity.mDialog.isShowing());
        // The count is still 14, so the empty page appended nothing.
        assertEquals(14, grid.getAdapter().getItemCount());
        assertEquals("Sunrise", title(grid, 13));
    }

    @Test
    public void anEmptyCategoryShowsAnEmptyGridAndTypingASearchDoesNotCrash() {
        VideoListActivity activity = open("Empty", 3);
        // A closed dialog means the empty category's load has finished before searching starts.
        TestServer.idleUntil(() -> !activity.mDialog.isShowing());
        activity.findViewById(R.id.lv_search).performClick();
        search(activity, "sun", 0);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        assertNull(grid.getAdapter());
        assertEquals(0, grid.getChildCount());
    }

    @Test
    public void searchFiltersByTitleAndTheBackIconOrBackClosesTheBar() {
        VideoListActivity activity = open("Nature", 1);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        TestServer.idleUntil(() -> grid.getChildCount() > 0);
        View bar = activity.findViewById(R.id.ll_seac_menu);

        activity.findViewById(R.id.lv_search).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchView).getVisibility());
        // "LAKE" in capitals still finds "Lake Mirror", so the filter ignores case.
        search(activity, "LAKE", 1);
        assertEquals("Lake Mirror", title(grid, 0));

        // The back icon hides the bar and brings back the search icon.
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_search).getVisibility());

        activity.findViewById(R.id.lv_search).performClick();
        // With the bar open, the first back only closes the bar. The second back finishes the
        // activity.
        activity.onBackPressed();
        assertEquals(View.GONE, bar.getVisibility());
        assertTrue(!activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchSeesLaterPagesAndClearingItKeepsThem() {
        VideoListActivity activity = open("Nature", 1);
        RecyclerView grid = allNatureVideos(activity);
        // "Sunrise" sat at position 13, on the third page, so the filter also covers rows appended
        // after the first page.
        search(activity, "sunrise", 1);
        assertEquals("Sunrise", title(grid, 0));
        // Clearing the query brings all 14 rows back, not just the first page.
        search(activity, "", 14);
    }

    @Test
    public void tappingAFoundVideoOpensThatVideo() {
        VideoListActivity activity = open("Nature", 1);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        TestServer.idleUntil(() -> grid.getChildCount() > 0);
        search(activity, "mirror", 1);
        assertEquals("Lake Mirror", title(grid, 0));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Open_Video_view.class.getName(), started.getComponent().getClassName());
        // The position extra is checked against the static VideoListActivity.videoList rather than
        // the grid, so the player must receive the video that was tapped while the filter was
        // active.
        assertEquals("Lake Mirror", VideoListActivity.videoList.get(started.getIntExtra("position", -1)).title);
    }
}
