/*
 * Keeps two lists. videoList holds the rows on screen and may hold one null at index 2 for a
 * native ad. videoListFull holds every video received, with no null. The constructor and adddata
 * fill both lists. The filter rebuilds videoList from videoListFull by a case-insensitive match on
 * the title. getItemViewType maps null to type 1, which is inflated from the header layout and
 * filled through GoogleAds.showGoogleNativeAds.
 */
package com.alrarix.photo.suit.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrarix.photo.suit.GoogleAds;
import com.alrarix.photo.suit.R;
import com.alrarix.photo.suit.VideoListActivity;
import com.alrarix.photo.suit.model.VideoListReposnse;

import java.util.ArrayList;
import java.util.List;

/**
 * Video grid adapter where a null entry stands for a native ad row, with a title filter over its
 * videos.
 */
public class CategoryWiseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private List<VideoListReposnse.Datum> videoList;
    private List<VideoListReposnse.Datum> videoListFull;
    private Activity mContext;

    /**
     * Appends a later page to both lists; an empty or null page changes nothing.
     */
    public void adddata(List<VideoListReposnse.Datum> videos) {
try {
    if (videos != null && videos.size() > 0) {
        // later pages join the filter's list too, so a search sees them and clearing it keeps them
        videoListFull.addAll(videos);
        // An empty grid takes the same ad placement as the constructor. Example: with ads loaded,
        // 5 videos become video0, video1, ad, video2, video3, video4, which is six rows.
        if (videoList.size() == 0) {
            videoList.addAll(videos);
            // a null entry marks the native ad row
            if (GoogleAds.nativeAdsLoaded) {
                if (videoList.size() >= 3) {
                    videoList.add(2, null);
                }
            }
        } else {
            videoList.addAll(videos);
        }
        notifyDataSetChanged();
    }
}catch (Exception e) {e.printStackTrace();}
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  tvsubtitle, tvTitle;
        public ImageView imgThumbnail;

        public MyViewHolder(View view) {
            super(view);

            tvsubtitle = view.findViewById(R.id.tvsubtitle);
            tvTitle = view.findViewById(R.id.tvTitle);
            imgThumbnail = view.findViewById(R.id.imgThumbnail);
        }
    }

    /**
     * The caller's list is kept and changed in place, so the ad entry is inserted into it.
     * Example: with ads loaded, 10 videos give 11 rows with the ad at index 2, while fewer than 3
     * videos give no ad.
     */
    public CategoryWiseVideoAdapter(List<VideoListReposnse.Datum> videoList, Activity mContext) {
        this.videoList = videoList;
        this.mContext = mContext;
        // Copied before the null is added; adddata appends the later pages.
        videoListFull = new ArrayList<>(this.videoList);

        if (GoogleAds.nativeAdsLoaded) {
            if (this.videoList.size() >= 3) {
                this.videoList.add(2, null);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 is the ad row, which gets the header layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.header, parent, false);
            return new VHHeader(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datalist, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    /** The video of a row, null for the ad row. */
    public VideoListReposnse.Datum getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the null entry that marks the ad gets type 1.
        if (videoList.get(position) == null) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            VHHeader header = (VHHeader) holder;
            // The ad is placed into the header's container on every bind.
            GoogleAds.showGoogleNativeAds(mContext, header.lv_nativeads, true);
        } else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            VideoListReposnse.Datum video = videoList.get(position);
            Glide.with(mContext)
                    .load(video.videoThumb.folderPath + video.videoThumb.name)
                    .into(myViewHolder.imgThumbnail);
            // Every row shares the category name held statically by VideoListActivity.
            myViewHolder.tvsubtitle.setText("" + VideoListActivity.categoryName);
            myViewHolder.tvTitle.setText("" + video.title);
        }
    }

    @Override
    public Filter getFilter() {
        return videoFilter;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and then publishResults on the UI
     * thread, so only publishResults touches videoList.
     */
    private Filter videoFilter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<VideoListReposnse.Datum> filteredList = new ArrayList<VideoListReposnse.Datum>();
            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(videoListFull);
            } else {
                // Lower-cased and trimmed. Example: the query " Dance " matches the title "Kids
                // DANCE Party".
                String filterPattern = constraint.toString().toLowerCase().trim();
                for (VideoListReposnse.Datum video : videoListFull) {
                    if (video.title.toLowerCase().contains(filterPattern)) {
                        filteredList.add(video);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The results come from videoListFull, which holds no null, so after any filtering,
            // even with an empty query, the grid has no ad row.
            videoList.clear();
            videoList.addAll((List) results.values);
            notifyDataSetChanged();
        }
    };

    /**
     * Holds the container that the native ad is placed into.
     */
    class VHHeader extends RecyclerView.ViewHolder {
        LinearLayout lv_nativeads;

        public VHHeader(@NonNull View itemView) {
            super(itemView);
            lv_nativeads = itemView.findViewById(R.id.lv_nativeads);
        }
    }
}
