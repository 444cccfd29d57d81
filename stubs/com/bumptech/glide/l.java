/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.e.g;

import java.io.File;
import java.net.URL;

/**
 * A request builder: the model to load, the options, and where the result goes (an ImageView
 * or a target). The transcode class says what is handed over: Drawable, Bitmap, the GIF
 * drawable or the data File.
 */
public class l<T> implements Cloneable {

    /** The manager's default options. */
    protected final g a;
    /** This request's options; the defaults until a setter copies them. */
    protected g b;

    private final e_2 glide;
    private final m manager;
    private final Class<T> transcodeClass;
    private final Context context;
    private Object model;
    private com.bumptech.glide.e.f<T> listener;
    private l<T> thumbnail;
    private l<T>[] thumbnails;
    private Float thumbnailMultiplier;
    private l<T> thumbnailOnly;
    private n<?, ? super T> transition;

    protected l(Class<T> transcodeClass, l<?> other) {
        this(other.glide, other.manager, transcodeClass, other.context);
        model = other.model;
        b = other.b;
    }

    protected l(e_2 glide, m requestManager, Class<T> transcodeClass, Context context) {
        this.glide = glide;
        this.manager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
        a = requestManager.options();
        b = a;
    }

    /** The options to change: a copy while they are still the defaults. */
    protected g a() {
        return b == a ? b.g() : b;
    }

    private l<T> model(Object model) {
        this.model = model;
        return this;
    }

    public l<T> a(float multiplier) {
        thumbnailMultiplier = multiplier;
        return this;
    }

    public l<T> a(Bitmap bitmap) { return model(bitmap); }
    public l<T> a(Drawable drawable) { return model(drawable); }
    public l<T> a(Uri uri) { return model(uri); }
    public l<T> a(File file) { return model(file); }
    public l<T> a(Integer resourceId) { return model(resourceId); }
    public l<T> a(Object model) { return model(model); }
    public l<T> a(String string) { return model(string); }
    public l<T> a(URL url) { return model(url); }
    public l<T> a(byte[] bytes) { return model(bytes); }

    public l<T> a(com.bumptech.glide.e.f<T> requestListener) {
        listener = requestListener;
        return this;
    }

    /** Adds the options to this request's. */
    public l<T> a(g requestOptions) {
        b = a().a(requestOptions);
        return this;
    }

    public l<T> a(l<T> thumbnailRequest) {
        thumbnail = thumbnailRequest;
        return this;
    }

    public l<T> a(n<?, ? super T> transitionOptions) {
        transition = transitionOptions;
        return this;
    }

    public l<T> a(l<T>[] thumbnailRequests) {
        thumbnails = thumbnailRequests;
        return this;
    }

    public l<T> b(l<T> thumbnailRequest) {
        thumbnailOnly = thumbnailRequest;
        return this;
    }

    /** A copy of this builder, of the same class, with its own options. */
    @SuppressWarnings("unchecked")
    public l<T> b() {
        try {
            l<T> copy = (l<T>) super.clone();
            copy.b = b == a ? a : b.g();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A builder of the data file of the same model. */
    protected l<File> e() {
        return new l<>(File.class, this).a(new g().b(com.bumptech.glide.b.b.h.b).e(true));
    }

    /** Loads into the view: its placeholder now, the image (or error image) later, on the main thread. */
    public void a(ImageView view) {
        new Load(glide, context, model, transcodeClass, b, view).begin(manager);
    }

    /** Loads into the target: the resource (or failure) later, on the main thread. */
    public <Y extends com.bumptech.glide.e.a.l<T>> Y a(Y target) {
        new Load(glide, context, model, transcodeClass, b, target).begin(manager);
        return target;
    }
}
