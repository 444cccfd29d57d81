package com.ralrobex.spaceplus.browser.independent.imageload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Static entry points delegating to Glide; the private constructor keeps it from being instantiated.
 */
public final class GlideHelper {

    private GlideHelper() {
    }

    /**
     * May return null, so callers must check before using the directory.
     */
    @Nullable
    public static File getCacheDir(Context context) {
        return Glide.getPhotoCacheDir(context);
    }

    @Nullable
    public static File getCacheDir(Context context, String cacheName) {
        return Glide.getPhotoCacheDir(context, cacheName);
    }

    public static Glide getGlide(Context context) {
        return Glide.get(context);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlide(Glide glide) {
        Glide.init(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDownGlide() {
        Glide.tearDown();
    }

    /**
     * Each getRequestManager casts the result to GlideRequests and throws ClassCastException if
     * Glide returns another type. The overload is picked by static type: a FragmentActivity held in
     * an Activity variable takes the Activity overload.
     */
    public static GlideRequests getRequestManager(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getRequestManager(Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests getRequestManager(FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    public static GlideRequests getRequestManager(Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests getRequestManager(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    public static GlideRequests getRequestManager(View view) {
        return (GlideRequests) Glide.with(view);
    }

}
