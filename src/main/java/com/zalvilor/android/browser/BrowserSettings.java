package com.zalvilor.android.browser;

import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

/** The browser's settings, kept in the default preferences. */
public class BrowserSettings {

    private static final BrowserSettings instance = new BrowserSettings();

    public static BrowserSettings getInstance() {
        return instance;
    }

    /** The search engine's name, "google" unless set under "search_engine". */
    public String getSearchEngineName() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .getString("search_engine", "google");
    }

    /** The browser screen keeps its toolbar at the top. */
    public boolean isToolbarOnBottom() {
        return false;
    }
}
