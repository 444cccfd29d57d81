package com.zalvilor.android.browser.config.majorRecommend;

import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.bean.event.LockEvent;

/**
 * Reports the taps on the menu's recommended app.
 */
public class MajorRecommendTracker {

    /** The menu's entries report 11 (bookmarks), 12 (downloads), 14 (feedback); this one 13. */
    public static void trackClick() {
        BrowserPageEvent.reportActionEvent(LockEvent.currentActionEntry, "13");
    }
}
