/*
 * Stores the Application in a static field and starts the app's parts in a fixed order when the
 * process starts. getInstance returns null until onCreate sets it. getElapsedTime measures from
 * the elapsedRealtime stamp taken in that same call, so before onCreate it counts from boot.
 */
package com.ralrobex.spaceplus.browser;

import android.app.Application;
import android.os.SystemClock;

import com.allerio.privatebrowser.BuildConfig;
import com.ralrobex.spaceplus.browser.event.app.AppActiveReport;
import com.ralrobex.spaceplus.browser.event.app.AppUseTimeReport;
import com.ralrobex.spaceplus.browser.event.core.EventReporting;
import com.ralrobex.spaceplus.browser.event.sender.CommonEventParams;
import com.ralrobex.spaceplus.browser.independent.app.AppInstallTracker;
import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlEntryManager;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlNotification;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlScheduler;
import com.ralrobex.spaceplus.browser.independent.imageload.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.imageload.HotUrlShortcut;
import com.zalvilor.android.browser.config.NotifySearchConfig;
import com.zalvilor.android.browser.config.QuickSearchConfig;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;

/**
 * The Application: the app context every part reaches through getInstance(), and the start-up
 * calls of the parts that start with the app.
 */
public class PrivacyBrowserApplication extends Application {

    /**
     * Android makes one Application per process, so once set this stays valid for the life of the
     * process.
     */
    private static PrivacyBrowserApplication instance;
    private static long startTime;

    public static PrivacyBrowserApplication getInstance() {
        return instance;
    }

    /** Milliseconds since the app started. */
    public static long getElapsedTime() {
        // elapsedRealtime keeps counting during sleep and ignores wall-clock changes. Example:
        // stamped at 5000 and read at 65000, this gives 60000.
        return SystemClock.elapsedRealtime() - startTime;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so every part started below can already reach the context through getInstance.
        instance = this;
        startTime = SystemClock.elapsedRealtime();
        MarkLockManager.context = this;
        // The install time first, before anything reads it; the version before any event is made.
        AppInstallTracker.recordInstallTimeIfFirst(this);
        CommonEventParams.appVersion = BuildConfig.VERSION_NAME;
        EventReporting.init(this);
        // ActivityTracker is registered before the hot-URL parts, since
        // HotUrlEntryManager.registerCallbacks hooks BrowserActivity creation and resume through
        // it.
        ActivityTracker.registerLifecycle(this);
        ForegroundMonitor.registerLifecycle();
        AppActiveReport.register();
        AppUseTimeReport.startTracking();
        HotUrlShortcut.getInstance().addShortcutIfNeeded(this);
        NotifySearchConfig.onAppStart();
        QuickSearchConfig.restoreQuickSearch();
        HotUrlEntryManager.registerCallbacks();
        HotUrlScheduler.start(false);
        HotUrlNotification.registerListeners();
    }
}
