/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.e.b;

import com.bumptech.glide.request.transition.Transition;

/** A transition, the obfuscated name of request.transition.Transition; this stand-in draws none. */
public interface f<R> extends Transition<R> {
}
