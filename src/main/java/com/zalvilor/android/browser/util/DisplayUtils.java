package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class DisplayUtils {

    /** Without a context: the device's own display metrics. */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return com.ralrobex.spaceplus.browser.independent.imageload.DisplayUtils.dpToPx(context, (float) dp);
    }
}
