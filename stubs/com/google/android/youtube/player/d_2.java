/* Stand-in for the YouTube player com.google.android.youtube.player (obfuscated names): the members the app calls. */
package com.google.android.youtube.player;

/** YouTubePlayer, with its listeners. */
public interface d_2 {

    /** Provider. */
    interface h {
    }

    /** OnInitializedListener: success / failure. */
    interface c_2 {
        void a(h provider, d_2 player, boolean wasRestored);

        void a(h provider, com.google.android.youtube.player.b_2 result);
    }

    /** PlayerStateChangeListener: loading, loaded, ad started, video started, ended, error. */
    interface e {
        void a();

        void a(String videoId);

        void b();

        void c();

        void d();

        void a(a_2 reason);
    }

    /** PlaybackEventListener. */
    interface d_3 {
    }

    /** OnFullscreenListener. */
    interface b_2 {
        void a(boolean fullscreen);
    }

    /** ErrorReason. */
    enum a_2 {
        UNKNOWN
    }

    /** PlayerStyle. */
    enum f {
        DEFAULT, MINIMAL, CHROMELESS
    }

    void a(d_3 listener);

    void a(e listener);

    void a(f style);

    void a(b_2 listener);

    /** Releases the player. */
    void a();

    /** Plays. */
    void b();

    /** Pauses. */
    void c();

    /** Full-screen control flags. */
    void c(int flags);

    /** Whether the player's own full-screen is allowed. */
    void a(boolean allowed);

    /** Loads the video and tells the state listener. */
    void a(String videoId);
}
