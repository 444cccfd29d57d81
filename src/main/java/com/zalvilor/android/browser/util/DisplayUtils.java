package com.zalvilor.android.browser.util;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return com.ralrobex.spaceplus.browser.independent.imageload.DisplayUtils.dpToPx(context, (float) dp);
    }
}
