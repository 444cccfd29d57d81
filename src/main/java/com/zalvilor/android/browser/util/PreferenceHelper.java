/*
 * Stores and reads single values in the app's default SharedPreferences. putValue picks the typed
 * setter from the value's runtime class and writes asynchronously with apply. getValue picks the
 * typed getter from the default's class, so the default must have the type the value was stored
 * with.
 */
package com.zalvilor.android.browser.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

/**
 * Values kept in the app's default preferences by key; the default given tells the type read.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance());
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as a Double, is stored as its toString text; a null value
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object getValue(String key, Object def) {
        SharedPreferences p = prefs();
        if (def instanceof Integer) {
            return p.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return p.getLong(key, (Long) def);
        } else if (def instanceof Boolean) {
            return p.getBoolean(key, (Boolean) def);
        } else if (def instanceof Float) {
            return p.getFloat(key, (Float) def);
        }
        // A default of any other type fails this cast with ClassCastException, and a null default
        // reads a string. A value stored as text, such as a Double's, reads back only with a
        // String default.
        return p.getString(key, (String) def);
    }
}
