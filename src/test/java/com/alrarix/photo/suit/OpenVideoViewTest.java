/*
 * Robolectric tests of the video player activity, Open_Video_view, reached the way a user reaches
 * it. watchDayNight opens the City list through VideoListActivityTest.open, waits for its grid,
 * taps the second row, and builds the player from the intent that the tap fired. view then reads
 * widgets out of a page fragment by page index. The tests turn pages with a synthetic upward drag,
 * and they drive the download button through its permission request with both a granted and a
 * denied answer.
 */
package com.alrarix.photo.suit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class OpenVideoViewTest {

    @Before
    public void setUp() throws Exception {
        // Only the first call in the JVM binds the port, because TestServer.start checks a system
        // property, so calling it before every test costs nothing.
        TestServer.start();
        // The flag is static and outlives each test in the same JVM, so it is reset here to keep
        // one test's ad state out of the next.
        GoogleAds.nativeAdsLoaded = false;
    }

    /** Opens City and taps its second video, Day/Night, as a user does. */
    static Open_Video_view watchDayNight() {
        VideoListActivity list = VideoListActivityTest.open("City", 2);
        RecyclerView grid = list.findViewById(R.id.rvCategory);
        // Waiting for all three rows to be laid out guarantees that position 1 has a view holder
        // to click.
        TestServer.idleUntil(() -> grid.getChildCount() == 3);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric records the started intent but does not launch it, so the activity is built
        // from that intent by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();
        Open_Video_view activity = Robolectric.buildActivity(Open_Video_view.class, intent).setup().get();
        // view() dereferences the fragment's getView(), which is null until the fragment is
        // created, so both conditions must hold before returning.
        TestServer.idleUntil(() -> activity.pagerview.getVisibility() == View.VISIBLE && activity.mFragmentList.get(0).getView() != null);
        return activity;
    }

    static View view(Open_Video_view activity, int page, int id) {
        return activity.mFragmentList.get(page).getView().findViewById(id);
    }

    /**
     * The drag is a DOWN at 80% of the height, ten MOVEs each 6% higher and 10 ms apart, then an
     * UP at 110 ms. With a height of 1000 this runs from y=800 to y=200, a 600 px upward drag,
     * which the first test expects to turn the pager one page forward.
     */
    private static void swipeUp(View pager) {
        long start = SystemClock.uptimeMillis();
        float x = pager.getWidth() / 2f;
        float y = pager.getHeight() * 0.8f;
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            y -= pager.getHeight() * 0.06f;
            pager.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(start, start + 110, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static ShadowActivity.PermissionsRequest requestDownload(Open_Video_view activity) {
        view(activity, 0, R.id.download_image).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only the low 16 bits are compared, because FragmentActivity packs a fragment index into
        // the upper bits when the request comes from a fragment.
        assertEquals(999, request.requestCode & 0xffff);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        return request;
    }

    @Test
    public void theTappedVideoAndEachLaterOneGetAPageThatPlaysWhenCurrent() {
        Open_Video_view activity = watchDayNight();
        // Tapping position 1 of three yields two pages, the tapped video and the one after it.
        // Earlier videos get no page.
        assertEquals(2, activity.mFragmentList.size());
        assertEquals("Day/Night", ((TextView) view(activity, 0, R.id.video_name)).getText().toString());
        assertEquals("Street Lights", activity.mFragmentList.get(1).getArguments().getString("name"));

        // The current page shows its video view only after main-looper work runs, so the wait
        // comes before the other visibility checks.
        TestServer.idleUntil(() -> view(activity, 0, R.id.video_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(activity, 0, R.id.image_view).getVisibility());
        assertEquals(View.GONE, view(activity, 0, R.id.loader).getVisibility());
        // Page 1 is not current yet, so it still shows its thumbnail.
        assertEquals(View.VISIBLE, view(activity, 1, R.id.image_view).getVisibility());

        swipeUp(activity.pagerview);
        // the pager settles on the new page as the frames are drawn; computeScroll stands for them
        TestServer.idleUntil(() -> {
            activity.pagerview.computeScroll();
            return view(activity, 1, R.id.video_view).getVisibility() == View.VISIBLE;
        });
        assertEquals(1, activity.pagerview.getCurrentItem());

        // Back on the player finishes it directly rather than stepping back through pages.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aGrantedDownloadSavesTheServersBytesWhereMyCreationListsThem() throws Exception {
        Open_Video_view activity = watchDayNight();
        ShadowActivity.PermissionsRequest request = requestDownload(activity);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The progress bar is visible right after the grant, before any network work is idled.
        assertEquals(View.VISIBLE, view(activity, 0, R.id.download_progress).getVisibility());
        TestServer.idleUntil(() -> view(activity, 0, R.id.download_progress).getVisibility() == View.GONE);

        // The expected name turns the slash in "Day/Night" into an underscore and appends 16,
        // which matches the served file video16.mp4.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Photo Suit/Day_Night_16.mp4");
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/files/video16.mp4")), Files.readAllBytes(saved.toPath()));
        assertEquals("Downloading 100 %", ((TextView) view(activity, 0, R.id.text_view_progress_activity_video)).getText().toString());

        // A fresh DownloadActivity sees the file written above because both run in the same test's
        // file system.
        DownloadActivity myCreation = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        assertEquals(saved.getAbsolutePath(), myCreation.myvideos.get(0).getAbsolutePath());
    }

    @Test
    public void aRefusedPermissionSavesNothingAndSaysWhy() {
        Open_Video_view activity = watchDayNight();
        ShadowActivity.PermissionsRequest request = requestDownload(activity);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Required! Goto setting and allow it.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(activity, 0, R.id.download_progress).getVisibility());
    }
}
