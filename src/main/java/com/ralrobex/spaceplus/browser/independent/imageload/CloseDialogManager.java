/*
 * Fans the platform's close-system-dialogs broadcast out to a static list of listeners. One shared
 * receiver is registered on the first addListener call. It is unregistered once removeListener
 * empties the list, and the registered flag records which of the two states holds. The list, the
 * receiver and the flag are static, so every caller in the process shares them. addListener is
 * marked to run on the main thread.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.MainThread;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import java.util.ArrayList;

/**
 * Notifies registered listeners when the system closes its dialogs.
 */
public class CloseDialogManager {
    private static final ArrayList<CloseDialogListener> listeners = new ArrayList<>();
    private static final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Returns before reading the action when nobody is listening, for example after the
            // last listener was removed.
            if (listeners.isEmpty())
                return;
            String action = intent.getAction();
            // The filter admits only this action, but the check keeps other intents delivered here
            // from reaching listeners.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                // Listeners are called in the order they were added; the loop walks the shared
                // list directly.
                for (CloseDialogListener listener : listeners) {
                    listener.onCloseSystemDialogs();
                }
            }
        }
    };

    /**
     * True while the receiver is registered with the application context; this stops double
     * registration.
     */
    private static boolean registered;

    @MainThread
    public static void addListener(CloseDialogListener listener) {
        // Only the first add after a clean state registers the receiver; later adds just extend
        // the list.
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Integer.MAX_VALUE is the highest priority the filter can take.
            filter.setPriority(Integer.MAX_VALUE);
            PrivacyBrowserApplication.getInstance().getApplicationContext().registerReceiver(receiver, filter);
            registered = true;
        }
        // A listener added twice is stored once, so it is told once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CloseDialogListener listener) {
        listeners.remove(listener);
        // Unregisters only when the list is empty and the receiver is registered. Removing an
        // unknown listener while nothing is registered therefore does nothing.
        if (listeners.isEmpty() && registered) {
            PrivacyBrowserApplication.getInstance().unregisterReceiver(receiver);
            registered = false;
        }
    }

    public interface CloseDialogListener {
        void onCloseSystemDialogs();
    }
}
