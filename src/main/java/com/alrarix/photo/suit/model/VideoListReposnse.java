/*
 * Gson model for a video list reply: a status flag, a count and a list of Datum records. Each
 * record nests the video file with its own thumb, a separate video thumbnail, its language with
 * that language's image, and counters for views, likes, downloads and dislikes, split into today,
 * 7-day, 30-day and all-time values plus a date string. The nested classes are plain public fields
 * filled by Gson; nothing here validates or computes anything.
 */
package com.alrarix.photo.suit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListReposnse {

    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("count")
    @Expose
    public Integer count;
    /**
     * Null unless the reply includes a data key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    /**
     * Maps the record-level video_thumb object; unlike the Thumb nested in Video, it also maps
     * folder_path.
     */
    public class VideoThumb {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("mimetype")
        @Expose
        public String mimetype;
        @SerializedName("folder_path")
        @Expose
        public String folderPath;

    }

    public class Video {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("mimetype")
        @Expose
        public String mimetype;
        @SerializedName("folder_path")
        @Expose
        public String folderPath;
        @SerializedName("size")
        @Expose
        public Integer size;
        /**
         * Uses Thumb, which maps only name and mimetype, so any folder_path sent inside thumb is
         * ignored by Gson.
         */
        @SerializedName("thumb")
        @Expose
        public Thumb thumb;

    }

    public class Thumb {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("mimetype")
        @Expose
        public String mimetype;

    }

    public class Languages {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("folder_path")
        @Expose
        public String folderPath;
        @SerializedName("name")
        @Expose
        public String name;
        /**
         * Resolves to the Image class of this file, which has no files or size data, unlike
         * CategoryResponse.Image.
         */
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
        /**
         * Typed Object so Gson accepts any JSON value here: null, a string, a number or a nested
         * object, which arrive as null, a String, a Double or a map.
         */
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

    }
    public class Datum {

        @SerializedName("id")
        @Expose
        public Integer id;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("language_id")
        @Expose
        public Integer languageId;
        @SerializedName("video_thumb")
        @Expose
        public VideoThumb videoThumb;
        @SerializedName("video")
        @Expose
        public Video video;
        @SerializedName("user_id")
        @Expose
        public Integer userId;
        @SerializedName("user_email")
        @Expose
        public Object userEmail;
        @SerializedName("user_name")
        @Expose
        public Object userName;
        @SerializedName("user_type")
        @Expose
        public String userType;
        @SerializedName("scheduled")
        @Expose
        public Integer scheduled;
        @SerializedName("scheduled_on")
        @Expose
        public Object scheduledOn;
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
        @SerializedName("views")
        @Expose
        public Integer views;
        /**
         * Kept as the raw string the server sends; nothing here parses it.
         */
        @SerializedName("views_date")
        @Expose
        public String viewsDate;
        @SerializedName("today_views")
        @Expose
        public Integer todayViews;
        @SerializedName("7days_views")
        @Expose
        public Integer _7daysViews;
        @SerializedName("30days_views")
        @Expose
        public Integer _30daysViews;
        @SerializedName("alldays_views")
        @Expose
        public Integer alldaysViews;
        /**
         * Likes, downloads and dislikes below repeat the views pattern: a running total, a date
         * string, then today, 7-day, 30-day and all-time counts.
         */
        @SerializedName("likes")
        @Expose
        public Integer likes;
        @SerializedName("likes_date")
        @Expose
        public String likesDate;
        @SerializedName("today_likes")
        @Expose
        public Integer todayLikes;
        @SerializedName("7days_likes")
        @Expose
        public Integer _7daysLikes;
        @SerializedName("30days_likes")
        @Expose
        public Integer _30daysLikes;
        @SerializedName("alldays_likes")
        @Expose
        public Integer alldaysLikes;
        @SerializedName("downloads")
        @Expose
        public Integer downloads;
        @SerializedName("downloads_date")
        @Expose
        public String downloadsDate;
        @SerializedName("today_downloads")
        @Expose
        public Integer todayDownloads;
        @SerializedName("7days_downloads")
        @Expose
        public Integer _7daysDownloads;
        @SerializedName("30days_downloads")
        @Expose
        public Integer _30daysDownloads;
        @SerializedName("alldays_downloads")
        @Expose
        public Integer alldaysDownloads;
        @SerializedName("dislikes")
        @Expose
        public Integer dislikes;
        @SerializedName("dislikes_date")
        @Expose
        public String dislikesDate;
        @SerializedName("today_dislikes")
        @Expose
        public Integer todayDislikes;
        @SerializedName("7days_dislikes")
        @Expose
        public Integer _7daysDislikes;
        @SerializedName("30days_dislikes")
        @Expose
        public Integer _30daysDislikes;
        @SerializedName("alldays_dislikes")
        @Expose
        public Integer alldaysDislikes;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("updated_at")
        @Expose
        public String updatedAt;
        @SerializedName("deleted_at")
        @Expose
        public Object deletedAt;
        /**
         * A single object despite the plural key, mapped to the Languages class with its own
         * image.
         */
        @SerializedName("languages")
        @Expose
        public Languages languages;

    }
}
