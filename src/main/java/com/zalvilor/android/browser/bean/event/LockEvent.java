/*
 * Static reporters for the lock browser: each method forwards its arguments, together with the
 * shared static entry fields, to the BrowserEventHandle singleton.
 */
package com.zalvilor.android.browser.bean.event;

import com.zalvilor.android.browser.markLock.core.MarkLockManager;

/**
 * Description: 记录锁浏览器的事件
 */
public class LockEvent extends BrowserPageEvent {
    /**
     * Both entries (currentPageEntry is BrowserPageEvent's) are sent with every report and stay
     * null until assigned.
     */
    public static String currentActionEntry;

    /**
     * Blank or whitespace-only actions are dropped. The lock status sent is derived from
     * isNumberPassword: null gives 0, true gives 2, false gives 1.
     */
    public static void reportActionEvent(String action) {

        if(action == null || action.trim().isEmpty()){
            return;
        }
        Boolean appMarkStatus = MarkLockManager.getInstance().isNumberPassword();
        String lockMarkStatus = appMarkStatus == null ? "0" : appMarkStatus ? "2" : "1";
        BrowserEventHandle.getInstance().postActionEvent(currentActionEntry, action, lockMarkStatus);
    }
    /**
     * Unlike reportActionEvent, no argument is checked here; a null page or action is passed on as
     * is.
     */
    public static void reportPageEvent(String page, String action, String content) {

        BrowserEventHandle.getInstance().postPageEvent(currentPageEntry, page, action, content);
    }

    /**
     * Same as the three-argument form with a null content.
     */
    public static void reportPageEvent(String page, String action) {
        reportPageEvent(page,action,null);
    }


    public static void reportPV(String behavior, String page) {

        BrowserEventHandle.getInstance().postPV(currentPageEntry, behavior, page);
    }

    public static void reportPageTime(String page, String time) {
        BrowserEventHandle.getInstance().postPageTime(currentPageEntry, page, time);
    }
}
