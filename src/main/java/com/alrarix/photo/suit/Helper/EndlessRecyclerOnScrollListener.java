/*
 * Calls onLoadMore once a list with a LinearLayoutManager (GridLayoutManager is one) scrolls to
 * within five items of its end, then waits for the item count to grow before it may call again.
 * Subclasses supply onLoadMore.
 */
package com.alrarix.photo.suit.Helper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends
        RecyclerView.OnScrollListener {
    private int mPreviousTotal = 0;
    private boolean mLoading = true;
    RecyclerView.LayoutManager mLayoutManager;
    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        int firstVisibleItem = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // mLoading starts true, so the first count is recorded here. After each onLoadMore it
        // stays true until the adapter reports more items than were recorded, so a load that adds
        // nothing stops any further call.
        if (mLoading) {
            if (totalItemCount > mPreviousTotal) {
                mLoading = false;
                mPreviousTotal = totalItemCount;
            }
        }
        // request the next page once within 5 items of the end
        if (!mLoading && (totalItemCount-visibleItemCount) <=(firstVisibleItem + 5) ) {
            // Example: with 20 items, 6 children on screen and item 9 first visible, 20 - 6 = 14
            // is at most 9 + 5, so it fires.
            onLoadMore();
            mLoading = true;
        }
    }
    public abstract void onLoadMore();
}
