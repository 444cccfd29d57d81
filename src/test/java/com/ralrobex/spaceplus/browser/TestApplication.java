package com.ralrobex.spaceplus.browser;

import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.imageload.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;
import com.ralrobex.spaceplus.browser.independent.imageload.TimeTickReceiver;
import com.zalvilor.android.browser.BrowserState;
import com.zalvilor.android.browser.view.lock.HomeContainerFrameLayout;

import java.lang.reflect.Field;
import java.util.Collection;

import standin.TestServer;

/**
 * The app as the tests start it (robolectric.properties): each test gets a new Application while
 * the classes, and the listeners the last app's start registered in them, live on. They are
 * dropped before this app starts, as in a new process; the app is pointed at the stand-in server.
 */
public class TestApplication extends PrivacyBrowserApplication {

    @Override
    public void onCreate() {
        try {
            // The hot-link server's URL is read as the app starts (HotUrlEntryManager.registerCallbacks).
            if (System.getProperty("hoturl.url") == null) {
                System.setProperty("hoturl.url", TestServer.url() + "/hoturl");
            }
            clear(TimeTickReceiver.class, "listeners");
            field(TimeTickReceiver.class, "registered").set(null, false);
            for (String name : new String[] {"callbacks", "activities", "startedHashes", "stoppedHashes"}) {
                clear(ActivityTracker.class, name);
            }
            clear(ForegroundMonitor.class, "listeners");
            field(ForegroundMonitor.class, "isBackground").set(null, true);
            clear(BrowserState.class, "scrollListeners");
            clear(BrowserState.class, "countListeners");
            clear(HomeContainerFrameLayout.class, "stateListeners");
            // The preferences kept from the last app belong to its files, which a new test no longer has.
            field(BrowserPrefs.class, "prefs").set(null, null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        ((Collection<?>) field(type, name).get(null)).clear();
    }
}
