/*
 * Checks how the screens behave when no ad ever loads, and how the video grid is laid out
 * depending on GoogleAds.nativeAdsLoaded. The flag is static and shared by all tests, so each test
 * that depends on it sets it before opening a screen. open turns a tap on a grid row into the
 * title of the video it starts, so row-to-video mapping can be compared with and without the ad
 * row.
 */
package com.alrarix.photo.suit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** No ad server answers here: each SDK ends every load in its load error. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() throws Exception {
        // The home and video screens fetch their content from this server, so it is started before
        // each test.
        TestServer.start();
    }

    @Test
    public void theFacebookBannerOfMyCreationCollapsesOnTheSdksError() throws Exception {
        LinearLayout banner = MyCreationTest.openMyCreation().findViewById(R.id.fb_banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // The banner must first hold the SDK's AdView; the wait then ends only once the load error
        // has hidden the row.
        TestServer.idleUntil(() -> banner.getVisibility() == View.GONE);
    }

    @Test
    public void withNoGoogleAdLoadedTheHeaderStaysEmptyAndNoInterstitialIsReady() throws Exception {
        GoogleAds.nativeAdsLoaded = false;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        // Four laid-out rows means the categories have arrived and the header row exists.
        TestServer.idleUntil(() -> grid.getChildCount() == 4);
        // play-services-ads reports its failure after about 60 s of the looper's clock
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        Thread.sleep(500);
        // The sleep lets work posted from SDK threads reach the main looper, and idle then runs
        // it.
        shadowOf(getMainLooper()).idle();

        assertFalse(GoogleAds.nativeAdsLoaded);
        assertFalse(GoogleAds.getpreloadFullAds(activity).isLoaded());
        // Position 2 is the header row; with no native ad, its container stays empty.
        assertEquals(0, ((ViewGroup) grid.findViewHolderForAdapterPosition(2).itemView).getChildCount());
    }

    /** Taps the row at position of the Nature grid and answers the title of the video it opens. */
    private static String open(VideoListActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        grid.scrollToPosition(position);
        TestServer.idleUntil(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent's position indexes the static videoList, so the title shows which video the
        // tap chose; an intent without the extra gives -1 and fails the lookup.
        return VideoListActivity.videoList.get(intent.getIntExtra("position", -1)).title;
    }

    @Test
    public void onceANativeAdHasLoadedTheVideoGridKeepsRowTwoForItAndTapsBelowStillOpenTheirVideo() {
        // The flag is set before the activity opens, because the grid's layout is decided from it
        // when the grid is built.
        GoogleAds.nativeAdsLoaded = true;
        VideoListActivity activity = VideoListActivityTest.open("Nature", 1);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        TestServer.idleUntil(() -> grid.getChildCount() > 0);
        // View type 1 is the ad row, and it spans both columns of the grid.
        assertEquals(1, grid.getAdapter().getItemViewType(2));
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup().getSpanSize(2));
        assertEquals("Lake Mirror", open(activity, 1));
        // Row 3 sits below the ad row and opens a different video than the same row does with no
        // ad (Autumn Leaves, in the next test), so the ad row is left out of the video count.
        assertEquals("Night Sky", open(activity, 3));
    }

    @Test
    public void withNoNativeAdEveryRowOfTheVideoGridIsAVideo() {
        GoogleAds.nativeAdsLoaded = false;
        VideoListActivity activity = VideoListActivityTest.open("Nature", 1);
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        TestServer.idleUntil(() -> grid.getChildCount() > 0);
        // Type 0 is a video row, so with no ad, row 2 is an ordinary video.
        assertEquals(0, grid.getAdapter().getItemViewType(2));
        assertEquals("Autumn Leaves", open(activity, 3));
    }
}
