package com.zalvilor.android.browser;

/**
 * The browser's settings.
 */
public class BrowserSettings {
    private static final BrowserSettings instance = new BrowserSettings();

    public static BrowserSettings getInstance() {
        return instance;
    }

    /** The browser screen keeps its toolbar at the top. */
    public boolean isToolbarOnBottom() {
        return false;
    }
}
