/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.b.b.b.h;
import com.bumptech.glide.b.b.b.i;
import com.ralrobex.spaceplus.browser.independent.imageload.GlideConfig;
import com.ralrobex.spaceplus.browser.independent.imageload.GlideRequests;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The library: its caches, its worker threads and the request manager. Built on first use with
 * the app's module (GlideConfig) and making the app's request manager class (GlideRequests), as
 * the library's generated glue for the app does. One manager serves the whole app: this stand-in
 * follows no activity lifecycle.
 */
public class e_2 {

    private static final String DISK_CACHE_DIR = "image_manager_disk_cache";
    private static volatile e_2 instance;

    final i memoryCache;
    final h diskCache;
    final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "image-load");
        thread.setDaemon(true);
        return thread;
    });
    final okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
    /** The load running for each view or target (main thread only). */
    final Map<Object, Load> active = new HashMap<>();
    private final Context context;
    private m manager;

    e_2(Context context, i memoryCache, h diskCache) {
        this.context = context;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
    }

    /** The disk cache folder, or null when it can't be made. */
    public static File a(Context context) {
        return a(context, DISK_CACHE_DIR);
    }

    public static File a(Context context, String cacheName) {
        File dir = new File(context.getCacheDir(), cacheName);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static e_2 b(Context context) {
        if (instance == null) {
            synchronized (e_2.class) {
                if (instance == null) {
                    Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
                    f_2 builder = new f_2();
                    new GlideConfig().a(app, builder);
                    instance = builder.build(app);
                }
            }
        }
        return instance;
    }

    public static synchronized void a(e_2 glide) {
        instance = glide;
    }

    public static synchronized void a() {
        if (instance != null) {
            instance.executor.shutdownNow();
        }
        instance = null;
    }

    public static m c(Context context) {
        return b(context).manager();
    }

    public static m a(Activity activity) {
        return c(activity);
    }

    public static m a(FragmentActivity activity) {
        return c(activity);
    }

    public static m a(android.app.Fragment fragment) {
        return c(fragment.getActivity());
    }

    public static m a(android.support.v4.app.Fragment fragment) {
        return c(fragment.getContext());
    }

    public static m a(View view) {
        return c(view.getContext());
    }

    /** Clears the memory cache. */
    public void g() {
        memoryCache.clear();
    }

    /** Clears the disk cache (not on the main thread). */
    public void h() {
        diskCache.clear();
    }

    private synchronized m manager() {
        if (manager == null) {
            manager = new GlideRequests(this, new com.bumptech.glide.manager.h(),
                    new com.bumptech.glide.manager.l() { }, context);
        }
        return manager;
    }
}
