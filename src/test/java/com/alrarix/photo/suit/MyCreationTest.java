/*
 * Tests My Creation, the screen that lists videos saved under Downloads/Photo Suit, and the player
 * it opens. write puts test files there. openMyCreation reaches DownloadActivity through the home
 * screen's album button. tapTheDownload and playTheDownload carry a tap on the single listed file
 * into PlayerActivity. The tests cover listing and filtering, the empty view, playback, sharing,
 * returning to a stopped player, and a failed download.
 */
package com.alrarix.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Photo Suit");

    private File write(String name, String text) throws IOException {
        File file = new File(folder, name);
        // mkdirs creates the app folder and any subfolder named in name, such as old/.
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
        return file;
    }

    /** Opens My Creation with the home screen's album button; no Facebook interstitial is loaded. */
    static DownloadActivity openMyCreation() throws Exception {
        TestServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.img_album).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent, so it receives exactly what the home
        // screen put in it.
        return Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
    }

    /** Taps the one download that My Creation lists; answers the player's intent. */
    private Intent tapTheDownload() throws Exception {
        RecyclerView grid = openMyCreation().findViewById(R.id.recyclerview);
        // One row means the list is bound; every test that uses this helper writes exactly one
        // video.
        TestServer.idleUntil(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        return shadowOf((DownloadActivity) grid.getContext()).getNextStartedActivity();
    }

    private PlayerActivity playTheDownload() throws Exception {
        return Robolectric.buildActivity(PlayerActivity.class, tapTheDownload()).setup().get();
    }

    @Test
    public void myCreationListsTheVideosOfTheDownloadFolderAndItsSubfolders() throws Exception {
        File top = write("Sunrise_1.mp4", "one");
        File nested = write("old/Skyline_17.mkv", "two");
        // A non-video file in the folder must not be listed.
        write("notes.txt", "not a video");
        DownloadActivity activity = openMyCreation();
        // The files are compared as sets, so the listing order does not matter; the nested file
        // shows that subfolders are searched.
        assertEquals(Set.of(top, nested), new HashSet<>(activity.myvideos));
        RecyclerView grid = activity.findViewById(R.id.recyclerview);
        TestServer.idleUntil(() -> grid.getChildCount() == 2);
        // With videos present, the empty view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_vieew).getVisibility());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyDownloadFolderShowsTheEmptyView() throws Exception {
        DownloadActivity activity = openMyCreation();
        assertEquals(0, activity.myvideos.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_vieew).getVisibility());
    }

    @Test
    public void aTappedDownloadPlaysWithItsTitleOnceThePlayerIsReady() throws Exception {
        File video = write("Sunrise_1.mp4", "one");
        PlayerActivity player = playTheDownload();
        // The player is given the local file path as its url, and it shows the file name as the
        // title.
        assertEquals(video.getAbsolutePath(), player.videourl);
        assertEquals("Sunrise_1.mp4", ((TextView) player.findViewById(R.id.video_name)).getText().toString());
        // The player view becomes visible only on STATE_READY, so this wait shows that the local
        // file prepared.
        TestServer.idleUntil(() -> player.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, player.findViewById(R.id.image_view).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.loader).getVisibility());

        player.findViewById(R.id.img_back).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareSendsTheVideoFileThroughTheChooserOfAllApps() throws Exception {
        write("Sunrise_1.mp4", "the video's bytes");
        // as on a device, Download lies in the external storage directory that FileProvider serves
        ShadowEnvironment.setExternalStorageDirectory(folder.getParentFile().getParentFile().toPath());
        PlayerActivity player = playTheDownload();
        // For a downloaded video, this button opens the share chooser instead of downloading.
        player.findViewById(R.id.download_image).performClick();

        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content Uri rather than a file Uri, so the receiving app reads the video
        // through the provider.
        assertEquals("content", uri.getScheme());
        try (InputStream in = player.getContentResolver().openInputStream(uri)) {
            // Reading through the resolver proves that the Uri maps back to the file written
            // above.
            assertEquals("the video's bytes", new String(in.readAllBytes()));
        }
    }

    @Test
    public void thePlayerLeftBeforeItWasReadyPlaysOnReturn() throws Exception {
        write("Sunrise_1.mp4", "one");
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, tapTheDownload());
        PlayerActivity player = controller.create().start().resume().pause().stop().get();
        // The player was stopped before it became ready, so it is not marked as playing.
        assertTrue(!player.playing);
        // After restart and resume, the player must reach ready again, so it is set up anew on
        // return.
        controller.restart().resume();
        TestServer.idleUntil(() -> player.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDownloadThatFailsHidesItsPanelAndSaysSo() throws Exception {
        write("Sunrise_1.mp4", "one");
        PlayerActivity player = playTheDownload();
        // a downloaded file's path is no address to fetch from
        player.onRequestPermissionsResult(999, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Both permissions are reported as granted, so the download of the player's url starts at
        // once, with no permission dialog; the wait ends on the failure toast.
        TestServer.idleUntil(() -> "Download failed.".equals(ShadowToast.getTextOfLatestToast()));
        // The progress panel is hidden again once the task has failed.
        assertEquals(View.GONE, player.findViewById(R.id.download_progress).getVisibility());
    }
}
