/*
 * Gates logging behind a "DEBUG" boolean in the app's manifest meta-data. isDebugMode reads the
 * flag once and caches it. Every logging method checks it first, so nothing is written unless the
 * flag is true. All output goes out at error level, under the "PBL" tag or a tag the caller gives.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class DebugLog {

    private static final String TAG = "PBL";

    /**
     * Null means the flag has not been read yet. After the first isDebugMode call it holds true or
     * false for the life of the process.
     */
    private static Boolean debugEnabled = null;

    /**
     * Reads the "DEBUG" meta-data flag once and caches it. If the lookup throws, for example when
     * there is no meta-data, false is cached and returned.
     */
    public static boolean isDebugMode() {
        if (debugEnabled != null) {
            return debugEnabled;
        }

        Context context = PrivacyBrowserApplication.getInstance();
        try {
            debugEnabled = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getBoolean("DEBUG", false);

            return debugEnabled;

        } catch (Exception e) {
            // The cache has to be set before logError runs. logError calls isDebugMode again,
            // which then returns the cached false instead of repeating the failing lookup, so this
            // error itself is never logged.
            debugEnabled = false;
            logError(e);
        }
        return false;
    }

    public static void log(String content) {
        if (isDebugMode()) {
            Log.e(TAG, content);
        }
    }

    public static void logWithTag(String tag, String msg) {
        if (isDebugMode()) {
            Log.e(tag, msg);
        }
    }

    /**
     * Behaves exactly like logWithTag.
     */
    public static void logMessage(String tag, String msg) {
        if (isDebugMode()) {
            Log.e(tag, msg);
        }
    }

    public static void logError(Throwable throwable) {
        if (isDebugMode()) {
            Log.e(TAG, "ERROR", throwable);
        }
    }

}
