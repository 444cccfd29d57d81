package com.ralrobex.spaceplus.browser.independent.imageload;

import android.util.Base64;

/** Encodes bytes as text fit to stand in a URL query unescaped. */
public class Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
