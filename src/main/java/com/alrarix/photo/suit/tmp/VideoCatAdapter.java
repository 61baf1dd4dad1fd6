/*
 * RecyclerView adapter for a list that mixes a native-ad header with category rows.
 * getItemViewType asks each ListItem for its type, onCreateViewHolder inflates the header or
 * item_categories layout for that type, and onBindViewHolder fills headers through GoogleAds and
 * rows with a Glide image and a name.
 */
package com.alrarix.photo.suit.tmp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrarix.photo.suit.GoogleAds;
import com.alrarix.photo.suit.MainActivity;
import com.alrarix.photo.suit.R;

import java.util.ArrayList;

public class VideoCatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ListItem> items;
    private Activity mContext;

    public VideoCatAdapter(Activity context, ArrayList<ListItem> items){
        // Stores the caller's list reference, so later changes to that list show only after the
        // adapter is notified.
        this.items = items;
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        if (viewType == ListItem.TYPE_HEADER)
        {
            View itemView = LayoutInflater.from (viewGroup.getContext ())
                    .inflate (R.layout.header, viewGroup, false);
            return new VHHeader (itemView);
        }
        else if (viewType == ListItem.TYPE_ITEM)
        {
            View itemView = LayoutInflater.from (viewGroup.getContext ())
                    .inflate (R.layout.item_categories, viewGroup, false);
            return new VHItem (itemView);
        }
        // Any type other than 0 or 1, such as 2 from a new ListItem, fails here.
        throw new RuntimeException ("there is no type that matches the type "
                + viewType + " + make sure your using types correctly");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof VHHeader)
        {
            VHHeader header = (VHHeader)viewholder;
            // Runs on every bind of the header, so scrolling it back into view calls the ads code
            // again.
            GoogleAds.showGoogleNativeAds(mContext,header.lv_nativeads,true);
        }
        else if (viewholder instanceof VHItem)
        {
            VHItem item = (VHItem) viewholder;
            // Item rows must hold a CatImage at this position; any other ListItem that reports
            // TYPE_ITEM throws ClassCastException here.
            CatImage catImage = (CatImage) items.get(position);

            // Glide is tied to the lifecycle of MainActivity.mActivity, not to mContext.
            Glide.with(MainActivity.mActivity).load(catImage.url).into(item.iv_categories);
            // Concatenating with an empty string means a null name shows as the text null instead
            // of throwing.
            item.title.setText(""+catImage.name);
        }

    }

    @Override
    public int getItemCount() {
        return items.size ();
    }

    @Override
    public int getItemViewType(int position)
    {

        return items.get(position).getItemType();
    }

    class VHItem extends RecyclerView.ViewHolder
    {
        public TextView title;

        public ImageView iv_categories;

        public VHItem(View itemView)
        {
            super (itemView);
            title = itemView.findViewById(R.id.tv_name);
            iv_categories=itemView.findViewById(R.id.iv_categories);
        }
    }

    //our header's view holder
    class VHHeader extends RecyclerView.ViewHolder
    {
        LinearLayout lv_nativeads;

        public VHHeader(View itemView) {
            super (itemView);
            lv_nativeads=itemView.findViewById(R.id.lv_nativeads);
        }
    }

}
