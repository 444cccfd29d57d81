/* Stand-in for the video player com.google.android.exoplayer2 (2.7-era API, obfuscated names): the members the app calls. */
package com.google.android.exoplayer2.trackselection;

/** TrackSelection, with its factory. */
public class e {
    public static class a_2 {
    }
}
