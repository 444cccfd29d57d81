/*
 * Sends analytics events from one shared instance. Every public method logs through ELog and then
 * calls send, which wraps entry, page, content, content1 and action in a PageEvent for
 * EventDispatcher's sender. Extra fields travel as key, value pairs in send's varargs and are
 * added only when toBundle builds the bundle. The short overloads pass nulls to the full ones, so
 * a page view carries only entry, page and its action.
 */
package com.zalvilor.android.browser.bean.event;

import android.os.Bundle;

import com.ralrobex.spaceplus.browser.event.core.PageEvent;
import com.ralrobex.spaceplus.browser.event.sender.EventDispatcher;

/**
 * Posts the browser's and the lock's events: each is logged through ELog (debug builds) and sent
 * as a page event through EventDispatcher's sender, with ELog's field names for the extra fields.
 */
public class BrowserEventHandle {

    private static final BrowserEventHandle instance = new BrowserEventHandle();

    public static BrowserEventHandle getInstance() {
        return instance;
    }

    public void postActionEvent(String entry, String action, String lockStatus) {
        ELog.log(entry, action, lockStatus);
        // The lock status goes out under the key pwdType, with page and both contents null.
        send(entry, null, null, null, action, "pwdType", lockStatus);
    }

    public void postPageEvent(String entry, String page, String action, String content) {
        postPageEvent(entry, page, action, content, null);
    }

    public void postPageEvent(String entry, String page, String action, String content, String content1) {
        ELog.log(entry, page, content, content1, action);
        // ELog and send take the same values in different argument orders, and PageEvent's
        // constructor takes action before content1.
        send(entry, page, content, content1, action);
    }

    /**
     * A page view: the action is EventConstants.PAGE_ACTION_PV.
     */
    public void postPV(String entry, String page) {
        postPV(entry, EventConstants.PAGE_ACTION_PV, page);
    }

    public void postPV(String entry, String behavior, String page) {
        ELog.log(entry, page, null, null, behavior);
        send(entry, page, null, null, behavior);
    }

    public void postPageTime(String entry, String page, String time) {
        ELog.log(entry, page, time, null);
        // The duration is sent as the extra time with no action, while ELog receives it in the
        // content position.
        send(entry, page, null, null, null, "time", time);
    }

    public void postActionEvent(String entry, String action, String useType, String valuesize,
                                String keywords, String url, String name, String entry1) {
        ELog.log(entry, action, useType, valuesize, keywords, url, name, entry1);
        send(entry, null, null, null, action, "useType", useType, "valuesize", valuesize,
                "keywords", keywords, "url", url, "name", name, "entry1", entry1);
    }

    /**
     * extras are key, value pairs; a null value is left out.
     */
    private void send(String entry, String page, String content, String content1, String action,
                      final String... extras) {
        EventDispatcher.getSender().send(new PageEvent(entry, page, content, action, content1) {
            @Override
            public Bundle toBundle() {
                Bundle bundle = super.toBundle();
                // Steps by two through the pairs, so extras must have an even length; ("url",
                // null, "name", "x") adds only name.
                for (int i = 0; i < extras.length; i += 2) {
                    putIfNotNull(bundle, extras[i], extras[i + 1]);
                }
                return bundle;
            }
        });
    }
}
