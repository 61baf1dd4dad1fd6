// Stand-in for ExoPlayer (stubs/): the served versions no longer have this API; a media renderer is not rebuilt.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {
}
