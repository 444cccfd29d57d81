package com.zalvilor.android.browser.util;

import android.support.v4.content.ContextCompat;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

/** Colour resources read through the app context. */
public class ColorUtil {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(PrivacyBrowserApplication.getInstance(), colorRes);
    }
}
