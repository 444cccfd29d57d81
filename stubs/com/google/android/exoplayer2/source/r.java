/* Stand-in for the video player com.google.android.exoplayer2 (2.7-era API, obfuscated names): the members the app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** LoopingMediaSource: plays its source over and over. */
public class r {
    private final p source;

    public r(p source) {
        this.source = source;
    }

    public Uri uri() {
        return source.uri;
    }
}
