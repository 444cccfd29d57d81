/*
 * Sets Glide's caches when Glide builds itself from this app module. Decoded resources are held in
 * a 20 MiB in-memory LRU cache. A 250 MiB disk cache sits in the app's internal cache directory.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public class GlideConfig extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {

        installCache(context, builder);
    }

    private void installCache(Context context, GlideBuilder builder) {
        builder.setMemoryCache(new LruResourceCache(20 * 1024 * 1024));
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 250 * 1024 * 1024));
    }
}
