package com.alrarix.photo.suit.Helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class Utils {

    /**
     * The content server. The content.server setting points it at the stand-in on this machine
     * (stubs/server); it ends with "/".
     */
    public static String BASEURL = System.getProperty("content.server", "http://127.0.0.1:18089/");
    /**
     * No leading slash, because BASEURL already ends with "/".
     */
    public static String catApi = "api/categories";
    /** Sent with every request; the server answers status false without it. */
    public static String token = "photo-suit-app";

    /**
     * Shares the file at path with ACTION_SEND. A file Uri may not leave the app from SDK 24 on,
     * so the manifest's FileProvider hands it out; "All" lets the user pick among every app that
     * takes it.
     */
    public static void shareImageDialog(Activity activity, String path, String text, String app) {
        // The authority must match the provider the manifest declares. getUriForFile throws
        // IllegalArgumentException for a path outside the folders that provider serves.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_TEXT, text);
        // Without this grant the receiving app cannot open the content Uri.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, "Share to " + app));
    }
}
