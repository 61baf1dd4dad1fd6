// Stand-in for ExoPlayer (stubs/): the served versions no longer have this API; a media renderer is not rebuilt.
// Preparing reports buffering, then ready, to the listeners on the main thread; release stops it.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;

    /**
     * The source is never read. ExoPlayer loads it before reporting ready.
     */
    public void prepare(MediaSource mediaSource) {
        handler.post(() -> notifyState(STATE_BUFFERING));
        handler.post(() -> notifyState(STATE_READY));
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void notifyState(int state) {
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
