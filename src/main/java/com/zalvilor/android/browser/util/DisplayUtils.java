/*
 * Converts dp to pixels and reads the screen, status bar and navigation bar sizes in pixels. The
 * one-argument dpToPx uses a static density. That density comes from the system resources when the
 * class loads and is replaced by the app context's density once init runs, so init belongs early
 * in startup. The Context variants read the given context on each call.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen size conversions.
 */
public class DisplayUtils {

    /** The screen density; the system's until init gives the app's. */
    private static float density = Resources.getSystem().getDisplayMetrics().density;

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 is 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return com.ralrobex.spaceplus.browser.independent.imageload.DisplayUtils.dpToPx(context, (float) dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return systemDimension(context, "status_bar_height");
    }

    /** 0 on a device without a navigation bar. */
    public static int getNavigationBarHeight(Context context) {
        // Whether the bar exists is decided by the imageload DisplayUtils; without a bar the
        // dimension is not read at all.
        if (!com.ralrobex.spaceplus.browser.independent.imageload.DisplayUtils.hasNavigationBar(context)) {
            return 0;
        }
        return systemDimension(context, "navigation_bar_height");
    }

    private static int systemDimension(Context context, String name) {
        Resources res = context.getResources();
        // Looks the name up among the framework's own dimension resources; an id of 0 means the
        // platform has none, and 0 px is returned.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
