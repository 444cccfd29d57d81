/*
 * Tracks whether any activity is started and tells registered listeners when the app moves between
 * foreground and background. registerLifecycle connects ActivityTracker's start and stop callbacks
 * to the isBackground flag. Listeners hear true on the first start after a background period, and
 * false once a stop leaves no started activity. The listener list and the flag are static and
 * shared by every caller.
 */
package com.ralrobex.spaceplus.browser.independent.app;

import android.app.Activity;

import com.ralrobex.spaceplus.browser.independent.imageload.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;

import java.util.LinkedList;
import java.util.List;

public class ForegroundMonitor {

    /**
     * Duplicates are detected only by equals, and listeners are called in the order they were
     * added; the callbacks iterate with for-each, so adding or removing a listener from inside
     * onForegroundChanged would make the iteration fail.
     */
    private static final LinkedList<ForegroundListener> listeners = new LinkedList<ForegroundListener>();

    /**
     * Starts true, so the first activity start of the process fires a foreground event.
     */
    private static boolean isBackground = true;

    public interface ForegroundListener {
        void onForegroundChanged(boolean foreground);
    }

    public static void addListener(ForegroundListener listener) {
        if (listeners.contains(listener)) return;

        listeners.add(listener);
    }

    public static void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public static boolean isInBackground() {
        return isBackground;
    }

    public static void registerLifecycle(){
        ActivityTracker.registerCallback(new ActivityTracker.ActivityCallbacksAdapter() {

            @Override
            public void onActivityStarted(Activity activity) {
                // Further starts while already in the foreground are ignored, so listeners get one
                // event per transition.
                if (isBackground){
                    isBackground = false;
                    for (ForegroundListener listener : listeners) {
                        listener.onForegroundChanged(true);
                    }
                    if (DebugLog.isDebugMode()){
                        DebugLog.log("****************APP到了前台****************");
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!isBackground) {
                    List<Activity> activities = ActivityTracker.getAllActivities();
                    // With no tracked activities left, this stop means the app has gone to the
                    // background.
                    if (activities == null || activities.isEmpty()) {
                        isBackground = true;
                        for (ForegroundListener listener : listeners) {
                            listener.onForegroundChanged(false);
                        }
                        if (DebugLog.isDebugMode()){
                            DebugLog.log("****************APP到了后台****************");
                        }
                    } else {
                        boolean isAllStopped = true;
                        for (Activity each : activities) {
                            // A single started activity keeps the app in the foreground, for
                            // example when one screen stops while another is already started.
                            if (ActivityTracker.isStarted(each)) {
                                isAllStopped = false;
                                break;
                            }
                        }

                        if (isAllStopped) {
                            isBackground = true;
                            for (ForegroundListener listener : listeners) {
                                listener.onForegroundChanged(false);
                            }
                            if (DebugLog.isDebugMode()){
                                DebugLog.log("****************APP到了后台****************");
                            }
                        }
                    }
                }
            }
        });
    }
}
