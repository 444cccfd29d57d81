/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.e;

/** A request listener. */
public interface f<T> {
}
