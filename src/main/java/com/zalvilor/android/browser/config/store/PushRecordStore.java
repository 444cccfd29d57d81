/*
 * Keeps named string sets in the preferences file _push_records, one key per store name. Stores
 * made by of with the same name therefore read and write the same data.
 */
package com.zalvilor.android.browser.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import java.util.HashSet;
import java.util.Set;

/** Named persistent sets of strings, e.g. the ids of the news already pushed. */
public class PushRecordStore {

    private final String name;

    private PushRecordStore(String name) {
        this.name = name;
    }

    public static PushRecordStore of(String name) {
        return new PushRecordStore(name);
    }

    private static SharedPreferences prefs() {
        return PrivacyBrowserApplication.getInstance().getSharedPreferences("_push_records", Context.MODE_PRIVATE);
    }

    public boolean contains(String value) {
        // A name with no stored set reads as an empty set, so contains is false.
        return prefs().getStringSet(name, new HashSet<String>()).contains(value);
    }

    public void add(String value) {
        // Copies the stored set before adding, because the set getStringSet returns must not be
        // changed and a new set is what gets saved.
        Set<String> values = new HashSet<>(prefs().getStringSet(name, new HashSet<String>()));
        values.add(value);
        // apply writes in the background: the value shows in contains at once but may not yet be
        // on disk.
        prefs().edit().putStringSet(name, values).apply();
    }
}
