/*
 * Row-kind contract: each list element reports TYPE_ITEM (0) or TYPE_HEADER (1).
 */
package com.alrarix.photo.suit.tmp;

public interface ListItem {
    int TYPE_ITEM = 0;
    int TYPE_HEADER = 1;

    public int getItemType();
}
