/* Stand-in for the YouTube player com.google.android.youtube.player (obfuscated names): the members the app calls. */
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The YouTube player's view. Plays nothing: its player keeps the video, playing or paused and the
 * style, and tells the listeners as the real one does, on the main thread.
 */
public class YouTubePlayerView extends FrameLayout {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** initialize: hands a player to the listener. */
    public void a(String developerKey, final d_2.c_2 listener) {
        final Player player = new Player();
        player.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new d_2.h() {
                }, player, false);
            }
        });
    }

    static class Player implements d_2 {
        final Handler handler = new Handler(Looper.getMainLooper());
        d_2.e stateListener;
        String videoId;
        boolean playing;
        boolean released;
        d_2.f style = d_2.f.DEFAULT;

        public void a(d_2.d_3 listener) {
        }

        public void a(d_2.e listener) {
            stateListener = listener;
        }

        public void a(d_2.f style) {
            this.style = style;
        }

        public void a(d_2.b_2 listener) {
        }

        public void a() {
            released = true;
            playing = false;
            handler.removeCallbacksAndMessages(null);
        }

        public void b() {
            playing = !released;
            if (playing && stateListener != null) {
                stateListener.c();
            }
        }

        public void c() {
            playing = false;
        }

        public void c(int flags) {
        }

        public void a(boolean allowed) {
        }

        public void a(final String id) {
            videoId = id;
            if (stateListener != null) {
                stateListener.a();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (stateListener != null && !released) {
                        stateListener.a(id);
                    }
                }
            });
        }
    }
}
