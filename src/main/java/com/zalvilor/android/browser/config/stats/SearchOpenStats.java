/*
 * Reports each prompt as an action event of PAGE_URL_SEARCH, named quick_search or notify_search.
 * The state string is passed unchanged as the parameter.
 */
package com.zalvilor.android.browser.config.stats;

import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.bean.event.EventConstants;

/** Counts the quick-search and search-notification prompts: "0" shown, "1" turned on. */
public class SearchOpenStats {

    public static void reportQuickSearch(String state) {
        BrowserPageEvent.reportActionEvent(EventConstants.PAGE_URL_SEARCH, "quick_search", state);
    }

    public static void reportNotifySearch(String state) {
        BrowserPageEvent.reportActionEvent(EventConstants.PAGE_URL_SEARCH, "notify_search", state);
    }
}
