package com.zalvilor.android.browser;

/**
 * The actions a part of the browser can ask the browser screen for, through ActionHandler.
 */
public class BrowserAction {

    public enum ActionTarget {
        /** Open the bookmarks screen. */
        Bookmarks
    }
}
