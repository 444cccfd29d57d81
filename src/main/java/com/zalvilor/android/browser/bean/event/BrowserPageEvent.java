package com.zalvilor.android.browser.bean.event;

/**
 * The browser screens' events, posted through BrowserEventHandle. currentPageEntry is the page
 * the user came from; LockEvent reads the same field.
 */
public class BrowserPageEvent {

    public static String currentPageEntry;

    public static void reportPV(String page) {
        BrowserEventHandle.getInstance().postPV(currentPageEntry, page);
    }

    public static void reportActionEvent(String page, String action) {
        reportActionEvent(page, action, null);
    }

    public static void reportActionEvent(String page, String action, String param) {
        BrowserEventHandle.getInstance().postActionEvent(page, action, param, null, null, null, null, null);
    }

    public static void reportPageEventhotword(String page, String action, String content, String content1) {
        BrowserEventHandle.getInstance().postPageEvent(currentPageEntry, page, action, content, content1);
    }

    /**
     * One of url and keyword is given: the typed address or the searched words.
     */
    public static void keywordsActionEvent(String page, String url, String keyword) {
        BrowserEventHandle.getInstance().postActionEvent(page, null, null, null, keyword, url, null, null);
    }

    public static void moreFeatureActionEvent(String page, String action) {
        BrowserEventHandle.getInstance().postActionEvent(page, action, null, null, null, null,
                EventConstants.BROWSRE_OPEN_TYPE_MORE_FEATURE, null);
    }

    public static void downSizeActionEvent(String page, String action, String size) {
        BrowserEventHandle.getInstance().postActionEvent(page, action, null, size, null, null, null, null);
    }
}
