package com.ralrobex.spaceplus.browser.independent.imageload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.e_2;

import java.io.File;

/**
 * Static entry points delegating to e_2; the private constructor keeps it from being instantiated.
 */
public final class GlideHelper {

    private GlideHelper() {
    }

    /**
     * May return null, so callers must check before using the directory.
     */
    @Nullable
    public static File getCacheDir(Context context) {
        return e_2.a(context);
    }

    @Nullable
    public static File getCacheDir(Context context, String cacheName) {
        return e_2.a(context, cacheName);
    }

    public static e_2 getGlide(Context context) {
        return e_2.b(context);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void initGlide(e_2 glide) {
        e_2.a(glide);
    }

    @VisibleForTesting
    @SuppressLint("VisibleForTests")
    public static void tearDownGlide() {
        e_2.a();
    }

    /**
     * Each getRequestManager casts the result to GlideRequests and throws ClassCastException if
     * e_2 returns another type. The overload is picked by static type: a FragmentActivity held in
     * an Activity variable takes the Activity overload.
     */
    public static GlideRequests getRequestManager(Context context) {
        return (GlideRequests) e_2.c(context);
    }

    public static GlideRequests getRequestManager(Activity activity) {
        return (GlideRequests) e_2.a(activity);
    }

    public static GlideRequests getRequestManager(FragmentActivity activity) {
        return (GlideRequests) e_2.a(activity);
    }

    public static GlideRequests getRequestManager(Fragment fragment) {
        return (GlideRequests) e_2.a(fragment);
    }

    public static GlideRequests getRequestManager(android.support.v4.app.Fragment fragment) {
        return (GlideRequests) e_2.a(fragment);
    }

    public static GlideRequests getRequestManager(View view) {
        return (GlideRequests) e_2.a(view);
    }

}
