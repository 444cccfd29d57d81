/*
 * Static screen-measurement helpers that do not depend on each other. They detect whether a soft
 * navigation bar is shown, read the action bar height from the current theme, and convert dp and
 * sp values to whole pixels.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.lang.reflect.Method;

public class DisplayUtils {

    public static boolean hasNavigationBar(Context context) {

        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // The framework boolean is looked up by name. An id of 0 means the resource was not found,
        // and the result stays false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        // The "qemu.hw.mainkeys" system property is read through reflection. "1" means hardware
        // keys, so there is no bar, and "0" forces a bar. Any other value, or any reflection
        // failure, keeps the resource value.
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception ignored) {
        }
        return hasNavigationBar;
    }

    public static int getActionBarHeight(Activity activity) {
        TypedValue typedValue = new TypedValue();
        // resolveAttribute returns false when the theme defines no actionBarSize, and 0 is then
        // returned.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            return TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        } else {
            return 0;
        }
    }

    public static int dpToPx(Context context, float dp) {
        // If the display metrics cannot be read, the fallback treats density as 1. Adding 0.5
        // before truncating rounds positive values to the nearest pixel. For example, 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        int px = (int) (dp + 0.5f);
        try {
            final float scale = context
                    .getResources()
                    .getDisplayMetrics()
                    .density;
            px = (int) (dp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

    public static int spToPx(Context context, int sp) {
        // scaledDensity includes the user's font-size setting. For example, 14sp at 3.0 gives
        // 42.5, which truncates to 42.
        int px = (int) (sp + 0.5f);
        try {
            final float scale = context
                    .getResources()
                    .getDisplayMetrics()
                    .scaledDensity;
            px = (int) (sp * scale + 0.5f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return px;
    }

}
