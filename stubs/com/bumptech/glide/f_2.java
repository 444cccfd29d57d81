/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.b.b.b.h;
import com.bumptech.glide.b.b.b.i;

/** Builds the library, with the caches the app's module gives. */
public final class f_2 {

    private i memoryCache;
    private h diskCache;

    /** The memory cache. */
    public f_2 a(i memoryCache) {
        this.memoryCache = memoryCache;
        return this;
    }

    /** The disk cache. */
    public f_2 a(h diskCache) {
        this.diskCache = diskCache;
        return this;
    }

    e_2 build(Context context) {
        return new e_2(context,
                memoryCache != null ? memoryCache : new i(Runtime.getRuntime().maxMemory() / 8),
                diskCache != null ? diskCache : new h(context, 250L * 1024 * 1024));
    }
}
