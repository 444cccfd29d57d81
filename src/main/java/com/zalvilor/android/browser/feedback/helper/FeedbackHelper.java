package com.zalvilor.android.browser.feedback.helper;

import android.content.Context;

/**
 * The feedback entry of the browser's menu.
 */
public class FeedbackHelper {

    /** The menu always offers feedback (or, after a sent feedback, the community page). */
    public static boolean shouldShowEntry(Context context) {
        return true;
    }
}
