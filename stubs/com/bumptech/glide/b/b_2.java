/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b;

/** A resource option. */
public class b_2 {
}
