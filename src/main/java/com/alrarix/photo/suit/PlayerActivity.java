/*
 * Shows one video full screen and loops it with ExoPlayer, and can also save that video into the
 * public Downloads folder. onCreate reads the name and URL from the intent and shows a thumbnail
 * and a loader until the player reports READY. The player is released in onPause, onStop and
 * onDestroy, and rebuilt in onResume whenever it is null. downloadnow starts DownloadFileFromURL,
 * which copies the URL into Downloads/app name/, drives the progress panel through setDownloading
 * and setProgressValue, and then asks the media scanner to index the file. A permission result for
 * code 999 also starts the download.
 */
package com.alrarix.photo.suit;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.alrarix.photo.suit.Helper.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PlayerActivity extends AppCompatActivity {
    /**
     * Used as part of the saved file name; nothing in this class assigns it.
     */
    public String videoId;
    public String videourl;
    private String name;
    SimpleExoPlayerView simpleExoPlayerView;
    private SimpleExoPlayer player;
    public ImageView exo_play;
    public LottieAnimationView loader;
    public ImageView imageView;
    private ImageView img_back;
    private TextView video_name;
    /**
     * Absolute path of the saved video, set at the end of a download.
     */
    public String path;
    /**
     * Set to true once the player first reaches READY.
     */
    public Boolean playing = false;
    private RelativeLayout download_progress;
    private ProgressBar progress_bar_activity_video;
    private TextView text_view_progress_activity_video;
    private String urlToDownload;
    private static final int REQUEST_WRITE_PERMISSION = 999;
    private String title;
    private String extension;
    /**
     * Passed to the download task as its last argument and kept there in share_app.
     */
    private static final String SHARE_ID = "com.android.all";




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        name = getIntent().getStringExtra("name");
        videourl = getIntent().getStringExtra("videourl");

        imageView = findViewById(R.id.image_view);
        img_back = findViewById(R.id.img_back);
        video_name = findViewById(R.id.video_name);
        loader = findViewById(R.id.loader);
        exo_play = findViewById(R.id.exo_play);
        download_progress = findViewById(R.id.download_progress);
        progress_bar_activity_video = findViewById(R.id.progress_bar_activity_video);
        text_view_progress_activity_video = findViewById(R.id.text_view_progress_activity_video);

        urlToDownload = videourl;
        title = name;
        // The extension is everything after the last dot of the URL; the file name adds the dot.
        extension = urlToDownload.substring(urlToDownload.lastIndexOf(".") + 1);

        video_name.setText(name);
        // The placeholder image is made from the video URL itself and stays visible until playback
        // reaches READY.
        imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videourl, MediaStore.Video.Thumbnails.MINI_KIND));
        Log.e("Checking", "name = " + name + " video = " + videourl);
        initplayer();
        findViewById(R.id.download_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download button hands the URL to Utils.shareImageDialog instead of calling
                // downloadnow.
                Utils.shareImageDialog(PlayerActivity.this, videourl, "", "All");
            }
        });

        img_back.setOnClickListener(view -> onBackPressed());

    }

    /**
     * Builds a new player each time it is called; onResume calls it only after releaseplayer has
     * cleared the field, so two players never share the view.
     */
    private void initplayer() {

        Uri videoUri = Uri.parse(videourl);
        // Adaptive track selection driven by a bandwidth meter picks the stream quality from the
        // measured throughput.
        player = ExoPlayerFactory.newSimpleInstance(PlayerActivity.this, new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(new DefaultBandwidthMeter())));

        simpleExoPlayerView = findViewById(R.id.video_view);
        simpleExoPlayerView.setPlayer(player);

        // The null handler and listener mean no load events are reported from this source.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource(videoUri,
                new DefaultDataSourceFactory(PlayerActivity.this, Util.getUserAgent(PlayerActivity.this, "CloudinaryExoplayer")),
                new DefaultExtractorsFactory(), null, null);

        // The looping source restarts the clip each time it ends, so playback never reaches an
        // ended state.
        player.prepare(new LoopingMediaSource(mediaSource));
        player.setPlayWhenReady(true);
        exo_play.setVisibility(View.GONE);

        // Playback controls hide again after 1.5 seconds without touch.
        simpleExoPlayerView.setControllerShowTimeoutMs(1500);


        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // On READY the thumbnail and loader give way to the player view, and playing is set.
                if (playbackState == Player.STATE_READY) {
                    try {
                        Log.e("Videoplayer", "state ready " + videourl);
                        imageView.setVisibility(View.GONE);
                        loader.setVisibility(View.GONE);
                        simpleExoPlayerView.setVisibility(View.VISIBLE);
                        exo_play.setVisibility(View.GONE);
                        playing = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // Buffering swaps the player view back out for the loader, so each rebuffer
                // toggles the views, and READY restores them.
                if (playbackState == Player.STATE_BUFFERING) {
                    loader.setVisibility(View.VISIBLE);
                    simpleExoPlayerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The player is rebuilt whenever pause or stop released it, ready or not.
        if (player == null) {
            initplayer();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseplayer();
    }

    @Override
    public void onPause() {

        super.onPause();
        releaseplayer();
    }

    /**
     * Nulling the field makes later calls from onStop and onDestroy do nothing and tells onResume
     * to rebuild.
     */
    private void releaseplayer() {

        if (player != null) {
            player.release();
            player = null;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        releaseplayer();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    /**
     * The label reads the downloading string followed by the value; for example, 42 gives
     * "Downloading 42 %" when that string is "Downloading".
     */
    public void setProgressValue(final int progress) {
        progress_bar_activity_video.setProgress(progress);
        text_view_progress_activity_video.setText(getResources().getString(R.string.downloading) + " " + progress + " %");
    }

    public void setDownloading(Boolean condition) {
        if (condition) {
            download_progress.setVisibility(View.VISIBLE);
        } else {
            download_progress.setVisibility(View.GONE);
        }
    }

    public void downloadnow() {
        if (Build.VERSION.SDK_INT >= 11) {

            // doInBackground reads its arguments by index: URL, title, extension, position and
            // share id, so this order must not change. The thread-pool executor lets the task run
            // alongside other AsyncTasks.
            new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlToDownload, title, extension, 0, SHARE_ID);
        } else {
            new DownloadFileFromURL().execute(AsyncTask.THREAD_POOL_EXECUTOR, urlToDownload, title, extension, 0, SHARE_ID);
        }

    }


    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_WRITE_PERMISSION) {
            Log.e("Playerfragment", "permi resulttt ");
            // The download starts only if both the first and second permission results are
            // granted; any other outcome shows the settings hint.
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                downloadnow();
                Log.e("Playerfragment", "permi resulttt 111111111");

            } else {
                Toast.makeText(this, "Permission Required! Goto setting and allow it.", Toast.LENGTH_LONG).show();

            }
        }
    }


    class DownloadFileFromURL extends AsyncTask<Object, String, String> {
        /**
         * Last percentage shown; it starts at a value no download reports, so the first update
         * always passes the change check.
         */
        private String old = "-100";
        private int position;
        /**
         * Cleared when the task is cancelled; the copy loop reads it but only logs.
         */
        private boolean runing = true;
        private String share_app;

        //download progress dialog
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            setDownloading(true);

            Log.v("prepost", "ok");
        }

        // to check if the directory exist or no

        public boolean dir_exists(String dir_path) {
            boolean ret = false;
            File dir = new File(dir_path);
            if (dir.exists() && dir.isDirectory()) {
                ret = true;
            }
            return ret;
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            runing = false;
        }


        @Override
        public String doInBackground(Object... params) {


            try {
                // The arguments are cast by position, so a wrong type or order throws here and the
                // task returns the exception text.
                URL url = new URL((String) params[0]);
                String title = String.valueOf(params[1]);
                String extension = String.valueOf(params[2]);
                position = (int) params[3];
                share_app = String.valueOf(params[4]);

                Log.v("v", String.valueOf(params[0]));

                //connect
                URLConnection urlConnection = url.openConnection();
                // Asking for an uncompressed body keeps the reported content length equal to the
                // bytes read, so percentages add up to 100.
                urlConnection.setRequestProperty("Accept-Encoding", "identity");
                urlConnection.connect();
                int lengthOfFile = urlConnection.getContentLength();
                Log.v("lenghtOfFile", "" + lengthOfFile);


                //reade from the IS and write to OS
                InputStream is = new BufferedInputStream(url.openStream(), 8192);


                // Target folder is the public Downloads directory plus a subfolder named after the
                // app string, ending in a separator so a file name can be appended.
                String folder_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + getString(R.string.app_name) + File.separator;

                if (!dir_exists(folder_path)) {
                    File direct = new File(folder_path);
                    boolean success = direct.mkdirs();
                    if (success) {
                        Log.v("dir", "is created 1");
                    } else {
                        Log.v("dir", "not created 1");
                    }

                    // After a successful mkdirs this second call finds the folder already there
                    // and returns false, so "not created 2" alone does not mean failure.
                    if (direct.mkdir()) {
                        Log.v("dir", "is created 2");
                    } else {
                        Log.v("dir", "not created 2");
                    }
                } else {
                    Log.v("dir", "is exist");
                }

                // Every slash in the title becomes an underscore so it cannot add folder levels;
                // for example, title "a/b" and extension "mp4" give "a_b_" plus videoId plus
                // ".mp4".
                File dest_file = new File(folder_path + title.replace("/", "_") + "_" + videoId + "." + extension);

                // An existing file with the same name is kept and not downloaded again, but it is
                // still scanned and its path still recorded below.
                if (!dest_file.exists()) {

                    Log.v("dir", "file is exist");
                    String output = folder_path + title.replace("/", "_") + "_" + videoId + "." + extension;
                    OutputStream os = new FileOutputStream(output);

                    byte data[] = new byte[1024];
                    long total = 0;
                    int count;
                    // Copies in 1 KB chunks. total is a long, so total times 100 stays exact for
                    // large files; for example, 512000 of 1024000 bytes gives 50.
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        //publishing the progress....
                        // with no length given (-1 or 0) there is no percent to show
                        if (lengthOfFile > 0) {
                            publishProgress("" + (int) ((total * 100) / lengthOfFile));
                        }
                        os.write(data, 0, count);
                        if (runing == false) {
                            Log.v("v", "not rurning");
                        }


                    }
                    //close
                    os.flush();
                    os.close();
                }
                is.close();
                // Asks the media scanner to index the new file; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{folder_path + title.replace("/", "_") + "_" + videoId + "." + extension}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });


                // update to media
                if (Build.VERSION.SDK_INT >= 19) {
                    // notify the gallery that a new file has been added
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(new File(folder_path + title.replace("/", "_") + "_" + videoId + "." + extension)));
                    sendBroadcast(mediaScanIntent);
                } else {
                    String extStorePath = Environment.getExternalStorageDirectory().toString();
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + extStorePath)));
                }


                path = folder_path + title.replace("/", "_") + "_" + videoId + "." + extension;

            } catch (Exception e) {
                // Any failure ends the task with the exception text; onPostExecute treats any
                // non-null result as failure, and null as success.
                return e.toString();
            }
            return null;
        }


        //progress....
        @Override
        public void onProgressUpdate(String... values) {
            try {
                // A percentage is published for every 1 KB chunk, so the UI updates only when the
                // value changes; parse errors are ignored.
                if ((!values[0].equals(old))) {
                    old = values[0];
                    Log.v("download", "" + values[0] + "%");
                    setDownloading(true);
                    setProgressValue(Integer.parseInt(values[0]));


                }
            } catch (Exception e) {
            }

        }

        //when the process completed...

        @Override
        public void onPostExecute(String result) {
            // Hides the progress panel; a result is the error of a failed download.
            setDownloading(false);
            if (result != null) {
                Toast.makeText(PlayerActivity.this, "Download failed.", Toast.LENGTH_LONG).show();
            }


        }
    }
}
