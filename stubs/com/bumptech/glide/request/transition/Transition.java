/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.request.transition;

/** A transition shown when a resource reaches its target (real name of e.b.f). */
public interface Transition<R> {
}
