/*
 * Wraps LoggedPageEvent.reportPage with fixed event codes so callers only pass a page id and,
 * where needed, one extra value. Page-scoped methods send EVENT_MAIN with sub-codes "1" to "11",
 * skipping "4". The rest send an empty page id with EVENT_SUB, EVENT_TOGGLE or EVENT_EXTRA.
 * Methods without a sub-code use the shorter reportPage overload.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import com.ralrobex.spaceplus.browser.event.core.LoggedPageEvent;

class HotUrlStats {
    public static final String EVENT_MAIN = "e031";
    public static final String EVENT_SUB = "e032";
    public static final String EVENT_TOGGLE = "e034";
    public static final String EVENT_EXTRA = "e035";

    public static void reportLoadMore(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "1");
    }
    public static void reportRefresh(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "2");
    }
    /**
     * Unlike its neighbours, this sends EVENT_MAIN with no sub-code.
     */
    public static void reportOpen(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN);
    }
    public static void reportItemClick(String pageId, String reportId) {
        // Sub-code "3" with the report id; reportHotUrlClick sends the same shape with "8", so
        // callers must pick the matching one.
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "3", reportId);
    }
    public static void reportHeaderClick(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "5");
    }
    public static void reportSwipeUp(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "6");
    }
    public static void reportBackPressed(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "7");
    }
    public static void reportHotUrlClick(String pageId, String reportId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "8", reportId);
    }
    public static void reportHotUrlEvent9(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "9");
    }
    public static void reportHotUrlEvent10(String pageId) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "10");
    }
    /**
     * count is reported as its decimal string.
     */
    public static void reportExposureCount(String pageId, int count) {
        LoggedPageEvent.reportPage(pageId, EVENT_MAIN, "11", String.valueOf(count));
    }
    public static void reportEvent032() {
        LoggedPageEvent.reportPage("", EVENT_SUB);
    }
    /**
     * numString is forwarded unchanged as the value after sub-code "1".
     */
    public static void reportEvent032Sub1(String numString) {
        LoggedPageEvent.reportPage("", EVENT_SUB, "1", numString);
    }

    /**
     * true sends sub-code "1", false sends "2".
     */
    public static void reportEvent034Toggle(boolean open) {
        LoggedPageEvent.reportPage("", EVENT_TOGGLE, open ? "1" : "2");
    }

    public static void reportEvent034() {
        LoggedPageEvent.reportPage("", EVENT_TOGGLE);
    }

    public static void reportEvent035Start() {
        LoggedPageEvent.reportPage("", EVENT_EXTRA, "1");
    }

    public static void reportEvent035() {
        LoggedPageEvent.reportPage("", EVENT_EXTRA);
    }
}
