package com.alrarix.photo.suit.tmp;

/**
 * A full-width row of the home grid that holds a native ad.
 */
public class Header implements ListItem {
    public String title;

    public Header(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // TYPE_HEADER makes the home grid give this row both columns.
        return TYPE_HEADER;
    }
}
