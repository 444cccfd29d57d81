/*
 * On Marshmallow and later, makes an activity's status bar white with dark icons; older versions
 * keep their bar, since the light-icon flag needs API 23.
 */
package com.zalvilor.android.browser.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/** The light status bar: white with dark icons (from Marshmallow on). */
public class StatusBarLightUtils {

    public static void setLight(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.WHITE);
            // Sets the light status bar flag as the only system UI visibility flag, clearing any
            // set before.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
