/* Stand-in for the video player com.google.android.exoplayer2 (2.7-era API, obfuscated names): the members the app calls. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;

/** The player (Player): its states and its event listener. */
public interface h {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /** Player.EventListener. */
    interface a_2 {
        void onTimelineChanged(ae timeline, Object manifest, int reason);
        void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.g trackSelections);
        void onLoadingChanged(boolean isLoading);
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onRepeatModeChanged(int repeatMode);
        void onShuffleModeEnabledChanged(boolean shuffleModeEnabled);
        void onPlayerError(ExoPlaybackException error);
        void onPositionDiscontinuity(int reason);
        void onPlaybackParametersChanged(w playbackParameters);
        void onSeekProcessed();
    }
}
