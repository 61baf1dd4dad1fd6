/*
 * Binds a list of categories to item_categories rows, each showing the category name and an image
 * that Glide loads from the image's folder path joined to its file name. The adapter keeps a
 * reference to the list it is given rather than a copy, so rows follow that list's contents when
 * it is notified.
 */
package com.alrarix.photo.suit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alrarix.photo.suit.R;
import com.alrarix.photo.suit.model.CategoryResponse;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private List<CategoryResponse.Datum> categoryList;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView iv_categories;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_name);
            iv_categories = view.findViewById(R.id.iv_categories);
        }
    }


    public CategoryAdapter(List<CategoryResponse.Datum> categoryList, Context mContext) {
        this.categoryList = categoryList;
        this.mContext = mContext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_categories, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CategoryResponse.Datum category = categoryList.get(position);
        // folderPath is joined straight to name with no separator added, so it must already end
        // with one.
        Glide.with(mContext)
                .load(category.image.folderPath + category.image.name)
                .into(holder.iv_categories);
        // Concatenating with "" gives setText a String whatever type name has; a null name shows
        // as the text null.
        holder.title.setText("" + category.name);
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return categoryList.size();
    }
}
