/* Stand-in for the video player com.google.android.exoplayer2 (2.7-era API, obfuscated names): the members the app calls. */
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
