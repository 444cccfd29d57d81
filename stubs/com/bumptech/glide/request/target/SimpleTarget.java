/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.request.target;

import com.bumptech.glide.e.a.l;
import com.bumptech.glide.e.b.f;
import com.bumptech.glide.request.transition.Transition;

/** A target that is handed the loaded resource (real name of e.a.l). */
public abstract class SimpleTarget<R> extends l<R> {

    public abstract void onResourceReady(R resource, Transition<? super R> transition);

    @Override
    public final void a(R resource, f<? super R> transition) {
        onResourceReady(resource, transition);
    }
}
