/*
 * Forwards the system's once-a-minute ACTION_TIME_TICK broadcast to listeners held in a static
 * list. The first register call registers one shared BroadcastReceiver on the application context.
 * Each unregister removes a listener and unregisters the receiver once the list is empty, so the
 * receiver is registered only while at least one listener is. Broadcasts with any other action, or
 * arriving while the list is empty, are ignored.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.MainThread;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import java.util.ArrayList;

public class TimeTickReceiver {

    /**
     * 在主线程回调
     */
    public interface TimeTickListener {

        void onTimeTick();
    }

    /**
     * Tracks whether timeTickReceiver is currently registered, so register and unregister each
     * touch the system receiver only once per cycle.
     */
    private static boolean registered;
    private static final ArrayList<TimeTickListener> listeners = new ArrayList<>();
    private static final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listeners.isEmpty()) {
                return;
            }

            if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
                for (TimeTickListener listener : listeners) {
                    listener.onTimeTick();
                }

                if (DebugLog.isDebugMode()) {
                    DebugLog.log("**************** Time Tick ****************");
                }
            }

        }
    };

    @MainThread
    public static void register(TimeTickListener listener) {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_TIME_TICK);
            intentFilter.setPriority(Integer.MAX_VALUE);
            PrivacyBrowserApplication.getInstance().getApplicationContext().registerReceiver(timeTickReceiver, intentFilter);
            registered = true;
        }

        // A listener that is already present is not added again, so it gets exactly one callback
        // per tick.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(TimeTickListener listener) {
        listeners.remove(listener);

        // The registered check keeps unregisterReceiver from being called for a receiver that is
        // not registered, which would throw IllegalArgumentException.
        if (listeners.isEmpty() && registered) {
            PrivacyBrowserApplication.getInstance().unregisterReceiver(timeTickReceiver);

            registered = false;
        }
    }
}
