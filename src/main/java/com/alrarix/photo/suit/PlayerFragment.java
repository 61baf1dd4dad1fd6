/*
 * Shows one pager page that plays a single video and can save it to the device. onCreateView reads
 * the arguments and binds the views. The player is built at once for the tapped page, or when
 * setUserVisibleHint marks a page current. It is released when the page leaves view, when its view
 * is destroyed, or on Back. The player field is the shared state: initplayer does nothing while it
 * is set and releaseplayer clears it, so start and stop may be called repeatedly in any order. The
 * download button asks for the storage permissions, and only a grant of both starts
 * DownloadFileFromURL.
 */
package com.alrarix.photo.suit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * One page of Open_Video_view's pager: a video's title, thumbnail and player, and its download.
 * Arguments: id, name, imgurl, videourl, and first for the page that was tapped.
 */
public class PlayerFragment extends Fragment {
    /**
     * This is the request code matched in onRequestPermissionsResult; results that carry any other
     * code are ignored.
     */
    private static final int REQUEST_WRITE_PERMISSION = 999;
    private String videoId;
    private String name;
    private String videourl;
    private SimpleExoPlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    private ImageView imageView;
    private ImageView exo_play;
    private LottieAnimationView loader;
    private RelativeLayout download_progress;
    private ProgressBar progress_bar_activity_video;
    private TextView text_view_progress_activity_video;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_player, container, false);
        // The arguments are the page's only source of data; a page created without them makes
        // these calls throw a NullPointerException.
        videoId = getArguments().getString("id");
        name = getArguments().getString("name");
        videourl = getArguments().getString("videourl");

        simpleExoPlayerView = view.findViewById(R.id.video_view);
        imageView = view.findViewById(R.id.image_view);
        exo_play = view.findViewById(R.id.exo_play);
        loader = view.findViewById(R.id.loader);
        download_progress = view.findViewById(R.id.download_progress);
        progress_bar_activity_video = view.findViewById(R.id.progress_bar_activity_video);
        text_view_progress_activity_video = view.findViewById(R.id.text_view_progress_activity_video);

        ((TextView) view.findViewById(R.id.video_name)).setText(name);
        // The thumbnail fills the player area until the player reports STATE_READY and the
        // listener hides it.
        Glide.with(this).load(getArguments().getString("imgurl")).into(imageView);
        view.findViewById(R.id.img_back).setOnClickListener(v -> onBackPressed());
        // Both storage permissions are requested on every tap; the answer arrives in
        // onRequestPermissionsResult, which starts the download.
        view.findViewById(R.id.download_image).setOnClickListener(v -> requestPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_PERMISSION));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tapped page plays at once; the others when they become the current page.
        if (getArguments().getBoolean("first")) {
            initplayer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager can call this before onCreateView has run; the player views are not bound yet,
        // so the call is dropped and onViewCreated decides for the first page.
        if (getView() == null) {
            return;
        }
        if (isVisibleToUser) {
            initplayer();
        } else {
            // A page scrolled away frees its player; coming back builds a new one, which starts
            // the video from the beginning.
            releaseplayer();
        }
    }

    private void initplayer() {
        // This guard stops a second call from creating a second player, for example when
        // setUserVisibleHint runs after onViewCreated has already started the first page.
        if (player != null) {
            return;
        }
        // The adaptive track selector picks quality from the bandwidth meter's estimates.
        player = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));
        simpleExoPlayerView.setPlayer(player);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(Uri.parse(videourl),
                new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), "CloudinaryExoplayer")),
                new DefaultExtractorsFactory(), null, null);
        // LoopingMediaSource repeats the video endlessly, so the player never reaches STATE_ENDED.
        player.prepare(new LoopingMediaSource(mediaSource));
        player.setPlayWhenReady(true);
        // The play overlay is hidden because playback starts on its own once the player is ready.
        exo_play.setVisibility(View.GONE);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The thumbnail and loader stay until the player is ready.
                if (playbackState == Player.STATE_READY) {
                    // Showing the player view only at READY means the thumbnail stays up until the
                    // first frame can be drawn.
                    imageView.setVisibility(View.GONE);
                    loader.setVisibility(View.GONE);
                    simpleExoPlayerView.setVisibility(View.VISIBLE);
                }
                // A rebuffer in mid-video brings the loader back and hides the player view; the
                // next READY reverses both.
                if (playbackState == Player.STATE_BUFFERING) {
                    loader.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void releaseplayer() {
        if (player != null) {
            // Nulling the field after release lets initplayer build a new player later, and keeps
            // a second release from touching the old one.
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing here ties the player's life to the view's, so a page the pager keeps without a
        // view holds no player.
        releaseplayer();
    }

    /**
     * Open_Video_view hands Back to the current page: its player stops and the screen closes.
     */
    public void onBackPressed() {
        releaseplayer();
        // The player is released before finish, so playback stops at once rather than when the
        // view is torn down.
        getActivity().finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_WRITE_PERMISSION) {
            // Both grants must be present, in request order; a result with fewer than two entries,
            // as when the request is cancelled, counts as refused.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // The extension is the text after the last dot, for example mp4 for .../clip.mp4.
                String extension = videourl.substring(videourl.lastIndexOf(".") + 1);
                // The application context is passed so that the task's strings, scan and toast do
                // not depend on the fragment's context. THREAD_POOL_EXECUTOR runs the task
                // alongside other AsyncTasks instead of queuing it on the serial executor.
                new DownloadFileFromURL(getContext().getApplicationContext()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videourl, name, extension);
            } else {
                Toast.makeText(getContext(), "Permission Required! Goto setting and allow it.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Saves the video into Downloads/<app_name>/ as title_id.extension (a slash in the title made
     * "_"), showing the percent in the progress panel; a file already there is not fetched again,
     * and a failure is said in a toast.
     */
    class DownloadFileFromURL extends AsyncTask<String, Integer, String> {
        /**
         * The application context, used for strings, the media scan and the failure toast.
         */
        private final Context context;

        DownloadFileFromURL(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // This runs on the main thread before doInBackground, so the panel is visible before
            // the first progress update.
            download_progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The params are the video URL, the title and the extension, in the order
                // executeOnExecutor passed them.
                URLConnection urlConnection = new URL(params[0]).openConnection();
                // identity keeps the body uncompressed, so the length matches the bytes read
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                // getContentLength answers -1 when the server sends no length; the loop then
                // publishes no progress.
                int lengthOfFile = urlConnection.getContentLength();
                // The folder is named after the app_name string, inside the public Downloads
                // directory.
                File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        context.getString(R.string.app_name));
                folder.mkdirs();
                // For example, title "Rain/Night" with id 7 and extension mp4 gives
                // Rain_Night_7.mp4; replacing the slash keeps the title from naming a subfolder.
                File dest_file = new File(folder, params[1].replace("/", "_") + "_" + videoId + "." + params[2]);
                // An existing file counts as done: it is not fetched again, yet it is still
                // scanned and its path is returned as a success.
                if (!dest_file.exists()) {
                    // try-with-resources closes both streams, even when a read or a write throws.
                    try (InputStream is = new BufferedInputStream(urlConnection.getInputStream(), 8192);
                         OutputStream os = new FileOutputStream(dest_file)) {
                        byte[] data = new byte[1024];
                        long total = 0;
                        for (int count; (count = is.read(data)) != -1; ) {
                            total += count;
                            if (lengthOfFile > 0) {
                                // The percent is computed in long: 5,000,000 bytes read of
                                // 10,000,000 gives 500,000,000 / 10,000,000 = 50. In int
                                // arithmetic, total * 100 would overflow once more than about 21
                                // MB had been read.
                                publishProgress((int) ((total * 100) / lengthOfFile));
                            }
                            os.write(data, 0, count);
                        }
                    }
                }
                // The scan registers the file with the media store, so other apps can find it.
                MediaScannerConnection.scanFile(context, new String[]{dest_file.getAbsolutePath()}, null, null);
                return dest_file.getAbsolutePath();
            } catch (Exception e) {
                // Any failure, from a malformed URL to a failed write, ends here and returns null,
                // which onPostExecute turns into a toast.
                Log.e("Playerfragment", "download failed: " + params[0], e);
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the main thread with the value passed to publishProgress.
            progress_bar_activity_video.setProgress(values[0]);
            text_view_progress_activity_video.setText(context.getString(R.string.downloading) + " " + values[0] + " %");
        }

        @Override
        protected void onPostExecute(String result) {
            // The panel hides on success and on failure alike; only a null result shows a message.
            download_progress.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(context, "Download failed.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
