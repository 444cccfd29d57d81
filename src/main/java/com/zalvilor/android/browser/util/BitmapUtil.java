package com.zalvilor.android.browser.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmaps from stored image bytes. */
public class BitmapUtil {

    /** The decoded image, or def when there are no bytes or they are no image. */
    public static Bitmap decode(byte[] data, Bitmap def) {
        if (data == null || data.length == 0) return def;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return bitmap == null ? def : bitmap;
    }

    public static Bitmap decode(byte[] data) {
        return decode(data, null);
    }
}
