/* Stand-in for the video player com.google.android.exoplayer2 (2.7-era API, obfuscated names): the members the app calls. */
package com.google.android.exoplayer2;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.r;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The player (SimpleExoPlayer). Renders nothing: it keeps the player's state (prepared source,
 * playing or paused, position on the clock, volume) and tells the listeners on the main thread.
 * The duration is the media's, as the platform's metadata retriever reports it.
 */
public class ad implements h {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<h.a_2> listeners = new ArrayList<>();
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private long resumedAt;
    private long duration;
    private float volume = 1f;
    private r source;

    ad() {
    }

    public void a(h.a_2 listener) {
        listeners.add(listener);
    }

    public void b(h.a_2 listener) {
        listeners.remove(listener);
    }

    public void a(com.google.android.exoplayer2.audio.f listener) {
    }

    public void a(com.google.android.exoplayer2.video.f listener) {
    }

    /** Prepares the media: buffering, then ready once its duration is read. */
    public void a(final r mediaSource) {
        source = mediaSource;
        position = 0;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (source != mediaSource) {
                    return;
                }
                duration = readDuration(mediaSource.uri().toString());
                resumedAt = SystemClock.elapsedRealtime();
                setState(STATE_READY);
            }
        });
    }

    private static long readDuration(String uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(uri, new HashMap<String, String>());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void a(boolean play) {
        if (play == playWhenReady) {
            return;
        }
        position = t();
        resumedAt = SystemClock.elapsedRealtime();
        playWhenReady = play;
        setState(state);
    }

    public boolean f() {
        return playWhenReady;
    }

    public void a(float volume) {
        this.volume = volume;
    }

    public void a(long positionMs) {
        position = Math.max(0, Math.min(positionMs, duration));
        resumedAt = SystemClock.elapsedRealtime();
        for (h.a_2 l : new ArrayList<>(listeners)) {
            l.onSeekProcessed();
        }
    }

    /** Current position; the source loops, so it wraps at the duration. */
    public long t() {
        long p = position;
        if (playWhenReady && state == STATE_READY) {
            p += SystemClock.elapsedRealtime() - resumedAt;
        }
        return duration > 0 ? p % duration : 0;
    }

    public long s() {
        return duration;
    }

    public void n() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        source = null;
        state = STATE_IDLE;
    }

    private void setState(int newState) {
        state = newState;
        for (h.a_2 l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
