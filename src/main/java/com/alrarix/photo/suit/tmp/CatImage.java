package com.alrarix.photo.suit.tmp;

/**
 * A category row of the home grid: its name, the address of its image and its id.
 */
public class CatImage implements ListItem {
    public String name;
    public String url;
    private int id;
    public boolean isImage;

    public CatImage(String name, String url, int id, boolean isImage) {
        this.name = name;
        this.url = url;
        this.id = id;
        this.isImage = isImage;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // TYPE_ITEM rows take one column of the home grid.
        return TYPE_ITEM;
    }
}
