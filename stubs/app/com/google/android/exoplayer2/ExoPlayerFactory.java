// Stand-in for ExoPlayer (stubs/): the served versions no longer have this API; a media renderer is not rebuilt.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        // Both arguments are ignored, unlike ExoPlayer.
        return new SimpleExoPlayer();
    }
}
