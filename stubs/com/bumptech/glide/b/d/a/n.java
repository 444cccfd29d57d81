/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b.d.a;

/** A downsample strategy. */
public class n {
}
