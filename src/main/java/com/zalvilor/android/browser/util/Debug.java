/*
 * Reports whether the app runs as a debug build, read from BuildConfig.DEBUG.
 */
package com.zalvilor.android.browser.util;

import com.allerio.privatebrowser.BuildConfig;

/** The debug-build switch. */
public class Debug {

    public static boolean isEnabled() {
        return BuildConfig.DEBUG;
    }
}
