package com.zalvilor.android.browser;

import android.os.Environment;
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

    /** Stores the search engine's name ("google" or "bing") where getSearchEngineName reads it. */
    public void setSearchEngineName(String name) {
        PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance()).edit()
                .putString("search_engine", name).apply();
    }

    /** The directory downloads go to: the public Download directory unless set under "download_path". */
    public String getDownloadPath() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance())
                .getString("download_path", Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS).getPath());
    }

    /** The browser screen keeps its toolbar at the top. */
    public boolean isToolbarOnBottom() {
        return false;
    }
}
