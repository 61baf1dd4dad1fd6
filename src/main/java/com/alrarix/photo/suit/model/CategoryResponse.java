/*
 * Gson model for a category list reply: a status flag, a count and a list of Datum records, each
 * with an image whose files hold the original's width, height and size. As a ListItem it always
 * reports type 0, the same value as ListItem.TYPE_ITEM, so an adapter would treat it as an
 * ordinary row and not a header.
 */
package com.alrarix.photo.suit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.alrarix.photo.suit.tmp.ListItem;

import java.util.List;

public class CategoryResponse implements ListItem{

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("count")
    @Expose
    public Integer count;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    @Override
    public int getItemType() {
        return 0;
    }

    public class Original {

        @SerializedName("width")
        @Expose
        public Integer width;
        @SerializedName("height")
        @Expose
        public Integer height;
        @SerializedName("size")
        @Expose
        public Integer size;

    }

    public class Files {

        public Original original;

    }

    public class Image {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("mimetype")
        @Expose
        public String mimetype;
        @SerializedName("folder_path")
        @Expose
        public String folderPath;
        @SerializedName("files")
        @Expose
        public Files files;
    }

    public class Datum {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("image")
        @Expose
        public Image image;
        @SerializedName("status")
        @Expose
        public Integer status;
        @SerializedName("sort")
        @Expose
        public Integer sort;
        @SerializedName("featured")
        @Expose
        public Integer featured;
        @SerializedName("featured_at")
        @Expose
        public Object featuredAt;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("deleted_at")
        @Expose
        public Object deletedAt;

    }


}
