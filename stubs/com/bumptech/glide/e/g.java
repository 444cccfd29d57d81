/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.e;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.b.b_2;
import com.bumptech.glide.b.b.h;
import com.bumptech.glide.b.n;
import com.bumptech.glide.j;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The options of a request, kept by name. Every setter returns the options; once locked (v) a
 * setter throws, once auto-cloning (w) a setter works on a copy and returns it.
 */
public class g implements Cloneable {

    private Map<Object, Object> values = new HashMap<>();
    private boolean locked;
    private boolean autoClone;

    /** Options holding the one bitmap transformation. */
    public static g a(n<Bitmap> transformation) {
        return new g().b(transformation);
    }

    /** The value set under the name (or option key), or null. */
    public Object get(Object name) {
        return values.get(name);
    }

    /** The transformations for the resource class, in order, or null. */
    @SuppressWarnings("unchecked")
    public <T> List<n<T>> transformations(Class<T> resourceClass) {
        return (List<n<T>>) values.get("transform:" + resourceClass.getName());
    }

    private g self() {
        if (autoClone) {
            return g();
        }
        if (locked) {
            throw new IllegalStateException("You cannot modify locked options, consider a clone()");
        }
        return this;
    }

    private g set(Object name, Object value) {
        g options = self();
        options.values.put(name, value);
        return options;
    }

    public g a(Resources.Theme theme) { return set("theme", theme); }

    /** Takes every value the other options set. */
    public g a(g other) {
        g options = self();
        options.values.putAll(other.values);
        return options;
    }

    public <T> g a(Class<T> resourceClass, n<T> transformation) { return set("transform:" + resourceClass.getName(), Arrays.asList(transformation)); }
    public g a(n<Bitmap>[] transformations) { return set("transform:" + Bitmap.class.getName(), Arrays.asList(transformations)); }
    public g b(float sizeMultiplier) { return set("sizeMultiplier", sizeMultiplier); }
    public g b(int width, int height) { return set("overrideSize", new int[]{width, height}); }
    public g b(long frameTimeMicros) { return set("frame", frameTimeMicros); }
    public g b(Bitmap.CompressFormat format) { return set("encodeFormat", format); }
    public g b(h strategy) { return set("diskCacheStrategy", strategy); }
    public g b(b_2 format) { return set("resource", format); }
    public g b(com.bumptech.glide.b.d.a.n strategy) { return set("downsample", strategy); }
    public g b(com.bumptech.glide.b.h format) { return set("decodeFormat", format); }
    public <T> g b(com.bumptech.glide.b.j<T> option, T value) { return set(option, value); }
    public g b(n<Bitmap> transformation) { return a(Bitmap.class, transformation); }
    public g b(j priority) { return set("priority", priority); }
    public g b(Class<?> resourceClass) { return set("resourceClass", resourceClass); }
    public <T> g b(Class<T> resourceClass, n<T> transformation) { return a(resourceClass, transformation); }
    public g b(boolean flag) { return set("dontAnimate", flag); }
    public g c(Drawable drawable) { return set("placeholder", drawable); }
    public g c(n<Bitmap> transformation) { return a(Bitmap.class, transformation); }
    public g c(boolean flag) { return set("useAnimationPool", flag); }
    public g d(Drawable drawable) { return set("fallback", drawable); }
    public g d(boolean flag) { return set("onlyRetrieveFromCache", flag); }
    public g e(Drawable drawable) { return set("error", drawable); }
    public g e(boolean skip) { return set("skipMemoryCache", skip); }
    public g f(int resId) { return set("placeholderId", resId); }
    public g g(int resId) { return set("fallbackId", resId); }
    public g h(int resId) { return set("errorId", resId); }
    public g i(int timeoutMs) { return set("timeout", timeoutMs); }
    public g j(int quality) { return set("encodeQuality", quality); }
    public g k() { return set("onlyDiskCache", true); }
    public g k(int retries) { return set("retryCount", retries); }
    public g l() { return set("crop", "optionalCenterCrop"); }
    public g m() { return set("crop", "centerCrop"); }
    public g n() { return set("crop", "optionalFitCenter"); }
    public g o() { return set("crop", "fitCenter"); }
    public g p() { return set("crop", "optionalCenterInside"); }
    public g q() { return set("crop", "centerInside"); }
    public g r() { return set("crop", "optionalCircleCrop"); }
    public g s() { return set("crop", "circleCrop"); }
    public g t() { return set("crop", "none"); }
    public g u() { return set("dontAnimate", true); }

    /** Locks the options: later setters throw. */
    public g v() {
        locked = true;
        return this;
    }

    /** Locks the options; later setters work on a copy. */
    public g w() {
        if (locked && !autoClone) {
            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
        }
        autoClone = true;
        return v();
    }

    /** A copy, of the same class, unlocked. */
    public g g() {
        try {
            g copy = (g) super.clone();
            copy.values = new HashMap<>(values);
            copy.locked = false;
            copy.autoClone = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
