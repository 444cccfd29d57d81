package com.zalvilor.android.browser.config.popup;

import android.app.Activity;

import com.ralrobex.spaceplus.browser.independent.imageload.ActivityTracker;

/** Whether a popup may not show over an activity now. */
public class PopupPolicy {

    /** Blocked while the activity is finishing or not on screen, or another popup shows. */
    public static boolean isBlocked(Activity activity) {
        return activity.isFinishing() || !ActivityTracker.isStarted(activity)
                || PopupHelper.shown != null;
    }
}
