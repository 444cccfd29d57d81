/* Stand-in for the image-loading library (obfuscated names): the members the app calls. */
package com.bumptech.glide.b.d.e;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** An animated GIF; this stand-in shows its first frame (a renderer, so no animation). */
public class c_2 extends BitmapDrawable {

    public c_2(Resources res, Bitmap firstFrame) {
        super(res, firstFrame);
    }
}
