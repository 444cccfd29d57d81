/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.c;

import android.content.Context;

import com.bumptech.glide.f_2;

/** The app's module: sets up the library before its first use. */
public abstract class a_2 {

    public void a(Context context, f_2 builder) {
    }
}
