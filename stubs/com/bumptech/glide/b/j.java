/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b;

/** The key of a decoder option. */
public class j<T> {
}
