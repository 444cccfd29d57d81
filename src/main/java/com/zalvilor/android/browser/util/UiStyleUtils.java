package com.zalvilor.android.browser.util;

import android.content.Context;
import android.os.Build;

/** Which look the screens take. */
public class UiStyleUtils {

    /** The new, light style needs the light status bar (StatusBarLightUtils), which comes with Marshmallow. */
    public static boolean isNewStyle(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
