/* Stand-in for the video player com.google.android.exoplayer2 (2.7-era API, obfuscated names): the members the app calls. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** ExoPlayerFactory. */
public class i {
    public static ad a(Context context, DefaultTrackSelector trackSelector, f loadControl) {
        return new ad();
    }
}
