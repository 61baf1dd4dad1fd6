/*
 * Exercises the home screen against the content server: the category grid with its header row,
 * taps that open a category's video list, and what happens when no server answers. homeGrid waits
 * until the adapter is set and four rows are laid out, which each test needs before it reads rows.
 * The last test swaps the static BASEURL and restores it afterwards.
 */
package com.alrarix.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.photo.suit.Helper.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    private RecyclerView homeGrid(MainActivity activity) {
        RecyclerView grid = activity.findViewById(R.id.rvCategory);
        TestServer.idleUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 4);
        return grid;
    }

    @Test
    public void homeShowsTheCategoryGridWithAHeaderBeforeTheThirdCategory() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = homeGrid(activity);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            TextView name = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name);
            // A row without tv_name is the header, recorded as [header] in the list.
            names.add(name == null ? "[header]" : name.getText().toString());
        }
        System.out.println("Home screen: " + names);
        // The header sits at position 2, between the second and third categories.
        assertEquals(List.of("Nature", "City", "[header]", "Empty"), names);
        ImageView image = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_categories);
        TestServer.idleUntil(() -> image.getDrawable() != null);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        // The header spans both columns; a category row takes one.
        assertEquals(2, layout.getSpanSizeLookup().getSpanSize(2));
        assertEquals(1, layout.getSpanSizeLookup().getSpanSize(3));
    }

    @Test
    public void tappingACategoryOpensItsVideoListAtOnceWithNoInterstitialLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        homeGrid(activity).findViewHolderForAdapterPosition(2).itemView.performClick();
        // A tap on the header row starts no activity.
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        homeGrid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("City", started.getStringExtra("catname"));
        // catid carries the tapped category's id, which is 2 for City here.
        assertEquals(2, started.getIntExtra("catid", 0));
    }

    @Test
    public void aRequestThatFindsNoServerClosesTheProgressDialogAndSaysSo() {
        String server = Utils.BASEURL;
        // Nothing listens on port 1 here, so each request fails at connect instead of waiting.
        Utils.BASEURL = "http://127.0.0.1:1/";
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The dialog also closes on failure, so the wait ends once the error path has run.
            TestServer.idleUntil(() -> !home.mDialog.isShowing());
            assertEquals("Could not load, check the connection.", ShadowToast.getTextOfLatestToast());

            ShadowToast.reset();
            VideoListActivity list = VideoListActivityTest.open("Nature", 1);
            TestServer.idleUntil(() -> !list.mDialog.isShowing());
            assertEquals("Could not load, check the connection.", ShadowToast.getTextOfLatestToast());
        } finally {
            // BASEURL is static, so it is restored even when an assertion fails; later tests then
            // still reach the working server.
            Utils.BASEURL = server;
        }
    }
}
