package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/** The status bar of a screen. */
public class StatusBarUtils {

    /** Makes the status bar translucent, so the screen's own title bar colours it. */
    public static void setupStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
