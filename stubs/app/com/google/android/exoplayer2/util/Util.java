// Stand-in for ExoPlayer (stubs/): the served versions no longer have this API; a media renderer is not rebuilt.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.os.Build;

public class Util {

    public static String getUserAgent(Context context, String applicationName) {
        // ExoPlayer also adds the app version and its library version.
        return applicationName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
