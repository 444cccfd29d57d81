/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.e.a;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.e.b.f;

/** A target that is handed the loaded resource. */
public abstract class l<R> {

    /** The resource is ready. */
    public abstract void a(R resource, f<? super R> transition);

    /** The load failed; the request's error image, or null. */
    public void c(Drawable errorDrawable) {
    }
}
