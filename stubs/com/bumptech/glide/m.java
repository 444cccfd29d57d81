/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.b.d.e.c_2;
import com.bumptech.glide.e.g;

import java.io.File;

/** A request manager: starts builders, keeps the default options, pauses and resumes loads. */
public class m {

    protected final e_2 a;
    protected final Context b;
    private final com.bumptech.glide.manager.h tracker;
    private g options;

    public m(e_2 glide, com.bumptech.glide.manager.h requestTracker, com.bumptech.glide.manager.l treeNode, Context context) {
        a = glide;
        b = context;
        tracker = requestTracker;
        a(new g());
    }

    /** Sets the default options (a locked copy, which setters copy again). */
    protected void a(g requestOptions) {
        options = requestOptions.g().w();
    }

    g options() {
        return options;
    }

    void track(Runnable load) {
        tracker.run(load, a.executor);
    }

    public <R> l<R> a(Class<R> resourceClass) {
        return new l<>(a, this, resourceClass, b);
    }

    public l<Drawable> a(Object model) {
        return l().a(model);
    }

    public l<File> b(Object model) {
        return m().a(model);
    }

    /** Adds the options to the defaults. */
    public m b(g requestOptions) {
        options = options.a(requestOptions);
        return this;
    }

    /** Replaces the defaults. */
    public m c(g requestOptions) {
        a(requestOptions);
        return this;
    }

    public l<Bitmap> j() {
        return a(Bitmap.class);
    }

    public l<c_2> k() {
        return a(c_2.class);
    }

    public l<Drawable> l() {
        return a(Drawable.class);
    }

    public l<File> m() {
        return a(File.class);
    }

    /** The fetched data as a file, kept on disk only. */
    public l<File> n() {
        return a(File.class).a(new g().b(com.bumptech.glide.b.b.h.b).e(true));
    }

    /** Pauses: loads started from now on wait. */
    public void c() {
        tracker.pause();
    }

    /** Resumes: the waiting loads start. */
    public void e() {
        tracker.resume(a.executor);
    }
}
