/*
 * Lists the .mp4 and .mkv videos found under the app's own folder in the public Downloads
 * directory, in the reverse of the order they were scanned, as a two-column grid. onCreate calls
 * loadvideos, which collects the files recursively through getlist and toggles the empty-state
 * view, then hands the list to PreviewAdapter. Each grid cell shows the file name and a video
 * thumbnail made from the file. Tapping a cell opens PlayerActivity with that file's path and
 * name. A banner ad is loaded into the same screen.
 */
package com.alrarix.photo.suit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class DownloadActivity extends AppCompatActivity {

    /**
     * Starts empty, so the adapter still gets a list when loadvideos fails before assigning it.
     */
    ArrayList<File> myvideos = new ArrayList<>();
    ImageView back;
    RecyclerView recyclerview;
    LinearLayout empty_vieew;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_download);
        recyclerview = findViewById(R.id.recyclerview);
        back = findViewById(R.id.img_back);
        empty_vieew = findViewById(R.id.empty_vieew);

        // The list is loaded and reversed before the adapter is built, because the adapter keeps
        // this same list object; the reverse is in place, so the grid shows files in the reverse
        // of the order getlist found them.
        loadvideos();
        Collections.reverse(myvideos);

        // loadFBBanner looks up the fb_banner container in this activity's layout, so it has to
        // run after setContentView.
        FacebookAds.loadFBBanner(this);

        PreviewAdapter mAdapter = new PreviewAdapter(myvideos);
        recyclerview.setLayoutManager(new GridLayoutManager(DownloadActivity.this, 2));
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        recyclerview.setAdapter(mAdapter);
        back.setOnClickListener(view -> {
            onBackPressed();
        });
    }


    /**
     * Builds the Downloads/<app name>/ path, creates that folder when it is missing, then scans
     * it. Any exception leaves myvideos as the initial empty list and shows the empty-state view.
     */
    public void loadvideos() {
        try {
            File dr = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                    + File.separator + this.getString(R.string.app_name)
                    + File.separator);
            if (!dr.exists()) {
                dr.mkdir();
            }
            myvideos = getlist(dr);
        } catch (Exception e) {
            e.printStackTrace();
            empty_vieew.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Walks dr depth-first, descending into subfolders and keeping only files whose name ends in
     * .mp4 or .mkv; the check is case-sensitive, so "clip.MP4" is skipped. Each recursive call
     * also sets the empty view, but the outermost call finishes last, so its total decides what
     * the screen shows. For example, a folder holding only sub/a.mp4 gets size 1 at the top level
     * through addAll, and the list is shown.
     */
    public ArrayList<File> getlist(File dr) {
        File[] files = dr.listFiles();
        ArrayList<File> mylist = new ArrayList<>();
        // A null result, such as an unreadable folder, counts as an empty one.
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory()) {
                mylist.addAll(getlist(file));
            } else {
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".mkv")) {
                    mylist.add(file);
                }
            }
        }

        if (mylist.size() == 0) {
            empty_vieew.setVisibility(View.VISIBLE);
        } else {
            empty_vieew.setVisibility(View.GONE);
        }
        return mylist;
    }


    /**
     * Grid adapter over the shared file list. A null entry is drawn as a loading row (view type 1)
     * and every file as an item row (view type 0).
     */
    private class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<File> previewPath;

        public PreviewAdapter(ArrayList<File> previewPath) {
            this.previewPath = previewPath;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_display_download, parent, false));
            } else {
                return new PreviewAdapter.LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                populateItemRows((ItemViewHolder) holder, position);
            } else if (holder instanceof PreviewAdapter.LoadingViewHolder) {
                showLoadingView((PreviewAdapter.LoadingViewHolder) holder, position);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return previewPath == null ? 0 : previewPath.size();
        }

        @Override
        public int getItemViewType(int position) {
            return previewPath.get(position) == null ? 1 : 0;
        }


        private class ItemViewHolder extends RecyclerView.ViewHolder {
            ImageView setimg;
            TextView settext;
            CardView clickcard;

            public ItemViewHolder(View itemView) {
                super(itemView);
                setimg = itemView.findViewById(R.id.setimg);
                settext = itemView.findViewById(R.id.settext);
                clickcard = itemView.findViewById(R.id.clickcard);
            }
        }


        private class LoadingViewHolder extends RecyclerView.ViewHolder {
            LottieAnimationView progressBar;

            public LoadingViewHolder(View itemView) {
                super(itemView);
                progressBar = itemView.findViewById(R.id.progressBar);
            }
        }

        private void populateItemRows(ItemViewHolder holder, final int position) {
            holder.settext.setText(previewPath.get(position).getName());
            // The thumbnail is decoded from the video file on every bind. When none can be made,
            // createVideoThumbnail returns null and the image view is cleared.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(previewPath.get(position).getAbsolutePath(), MediaStore.Video.Thumbnails.MINI_KIND);
            holder.setimg.setImageBitmap(bitmap);

            // The click opens the player with the absolute path under "videourl" and the file name
            // under "name", using the position captured at bind time.
            holder.clickcard.setOnClickListener(view -> {
                startActivity(new Intent(DownloadActivity.this, PlayerActivity.class).putExtra("videourl", previewPath.get(position).getAbsolutePath()).putExtra("name", previewPath.get(position).getName()));
            });
        }

        private void showLoadingView(PreviewAdapter.LoadingViewHolder holder, int position) {
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }
}
