/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b.b.b;

import android.graphics.Bitmap;
import android.util.LruCache;

/** The memory cache of decoded images, its size in bytes; the least recently used go first. */
public class i {

    private final LruCache<String, Bitmap> cache;

    public i(long sizeBytes) {
        cache = new LruCache<String, Bitmap>((int) Math.min(sizeBytes, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public long maxSize() {
        return cache.maxSize();
    }

    public void clear() {
        cache.evictAll();
    }
}
