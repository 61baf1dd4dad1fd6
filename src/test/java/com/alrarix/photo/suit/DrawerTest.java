/*
 * Opens the navigation drawer on the home screen and on a video list, and checks where each entry
 * leads. Home only closes the drawer on the home screen but finishes the video list. My Creation
 * starts DownloadActivity, and Rate Us opens the store page for this package. openDrawer taps the
 * menu icon and steps the slide until the drawer reports open.
 */
package com.alrarix.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /** Taps the menu icon; the drawer slides open as frames are drawn, which computeScroll stands for. */
    private static DrawerLayout openDrawer(Activity activity) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.img_menu).performClick();
        TestServer.idleUntil(() -> {
            // Each computeScroll call advances the drawer's slide one step; without these calls,
            // the drawer would not finish opening within the wait.
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        return drawer;
    }

    @Test
    public void onTheHomeScreenTheDrawerGoesHomeToMyCreationAndToTheStorePage() throws Exception {
        TestServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = openDrawer(activity);
        activity.findViewById(R.id.lv_home).performClick();
        // On the home screen, Home only closes the drawer and leaves the activity running.
        TestServer.idleUntil(() -> {
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.lv_mycreation).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.lv_rate_us).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market scheme with the package id sends the user to this app's page in the store
        // app.
        assertEquals(Uri.parse("market://details?id=com.alrarix.photo.suit"), store.getData());
    }

    @Test
    public void onTheVideoListHomeLeavesTheScreen() throws Exception {
        TestServer.start();
        VideoListActivity activity = VideoListActivityTest.open("City", 2);
        openDrawer(activity);
        activity.findViewById(R.id.lv_home).performClick();
        // On a video list, Home finishes the screen instead of only closing the drawer.
        assertTrue(activity.isFinishing());
    }
}
