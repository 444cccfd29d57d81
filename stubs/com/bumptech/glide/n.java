/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide;

/** Transition options of a request; this stand-in draws no transitions. */
public class n<CHILD extends n<CHILD, T>, T> {
}
