package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return com.ralrobex.spaceplus.browser.independent.imageload.DisplayUtils.dpToPx(context, (float) dp);
    }

    /** With the system density, for callers that have no context yet. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
