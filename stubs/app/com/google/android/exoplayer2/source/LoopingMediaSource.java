// Stand-in for ExoPlayer (stubs/): the served versions no longer have this API; a media renderer is not rebuilt.
package com.google.android.exoplayer2.source;

/** Plays the wrapped source again each time it ends. */
public class LoopingMediaSource implements MediaSource {
    final MediaSource childSource;

    public LoopingMediaSource(MediaSource childSource) {
        this.childSource = childSource;
    }
}
