/* Stand-in for the video player com.google.android.exoplayer2 (2.7-era API, obfuscated names): the members the app calls. */
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

/** ExtractorMediaSource: the media at a URI. */
public class p {
    final Uri uri;

    public p(Uri uri, com.google.android.exoplayer2.upstream.p dataSourceFactory,
             com.google.android.exoplayer2.extractor.c_2 extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }
}
