package com.ralrobex.spaceplus.browser.independent.imageload;

import android.util.Base64;

/**
 * Encodes bytes as text that can stand in a URL query as it is (URL-safe Base64, no padding).
 */
public class Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
