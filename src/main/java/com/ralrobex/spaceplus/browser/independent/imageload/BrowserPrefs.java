/*
 * Stores boolean settings in one private SharedPreferences file, opened on first use through the
 * application context and then kept in a static field for every later call.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;
import android.content.SharedPreferences;

public class BrowserPrefs {

    private static String prefsName = "browser_data";
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            // The application context is used so that the cached instance does not hold on to
            // whichever Activity or Service made the first call.
            prefs = context.getApplicationContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(key, value);
        // apply queues the write and returns without waiting for it to reach disk.
        editor.apply();
    }
}
