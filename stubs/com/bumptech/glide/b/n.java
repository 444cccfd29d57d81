/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b;

/** A transformation of a loaded resource. */
public interface n<T> {

    /** The transformed resource; a new object, the given one is left as it is. */
    T a(T resource);
}
