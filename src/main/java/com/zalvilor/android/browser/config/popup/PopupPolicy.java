package com.zalvilor.android.browser.config.popup;

import android.app.Activity;

/**
 * Whether an in-app popup may show over an activity: not over one that is finishing, nor over
 * another popup.
 */
public class PopupPolicy {

    public static boolean isBlocked(Activity activity) {
        return activity == null || activity.isFinishing() || PopupHelper.isShowing(activity);
    }
}
