/*
 * Gives a RecyclerView a single row-tap listener. The constructor registers an attach-state
 * listener, so each child view gets a click handler when it attaches and loses it when it
 * detaches. A tap looks up the row's view holder and passes its adapter position on. The listener
 * is read at tap time, so it may be set or replaced after addTo.
 */
package com.alrarix.photo.suit;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands a tap on any row of a RecyclerView to one listener, with the row's adapter position.
 */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // Rows are recycled, so a handler is set on every attach rather than once per item; a view
        // that attaches again simply gets a fresh handler.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                view.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        // The position is read from the holder when the tap happens, so it
                        // reflects inserts and removals made since the view was bound.
                        int position = mRecyclerView.getChildViewHolder(v).getAdapterPosition();
                        mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnClickListener(null);
            }
        });
    }

    /**
     * Each call registers another attach listener on the RecyclerView; the returned object is the
     * only handle for setting the listener.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
