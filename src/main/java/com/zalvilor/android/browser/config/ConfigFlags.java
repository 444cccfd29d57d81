/*
 * Stores on/off flags under string keys in the application's BrowserPrefs: set writes true, clear
 * writes false, and isSet reads with false as default. A key never set therefore reads the same as
 * a cleared one.
 */
package com.zalvilor.android.browser.config;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;

/** Persistent boolean flags by key, kept in the browser's preferences. */
public class ConfigFlags {

    public static void set(String key) {
        BrowserPrefs.putBoolean(PrivacyBrowserApplication.getInstance(), key, true);
    }

    public static boolean isSet(String key) {
        return BrowserPrefs.getBoolean(PrivacyBrowserApplication.getInstance(), key, false);
    }

    public static void clear(String key) {
        BrowserPrefs.putBoolean(PrivacyBrowserApplication.getInstance(), key, false);
    }
}
