package com.ralrobex.spaceplus.browser;

import android.app.Application;
import android.os.SystemClock;

import com.zalvilor.android.browser.markLock.core.MarkLockManager;

/**
 * The Application: the app context every part reaches through getInstance(), and the start-up
 * calls of the parts that start with the app.
 */
public class PrivacyBrowserApplication extends Application {

    private static PrivacyBrowserApplication instance;
    private static long startTime;

    public static PrivacyBrowserApplication getInstance() {
        return instance;
    }

    /** Milliseconds since the app started. */
    public static long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startTime = SystemClock.elapsedRealtime();
        MarkLockManager.context = this;
    }
}
