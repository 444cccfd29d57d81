package com.zalvilor.android.browser.markLock.core;

import java.util.HashMap;
import java.util.Map;

/**
 * What the lock flows report. Each caller overrides the methods of the flows it starts; the rest
 * do nothing. The lock screens reach the waiting callback through dispatch(): key "1" is the
 * set-password screen, key "2" the unlock screen.
 */
public class MarkLockCallback {
    public static final String KEY_SET = "1";
    public static final String KEY_UNLOCK = "2";

    private static final Map<String, MarkLockCallback> waiting = new HashMap<>();

    public interface LockStateCallback<T> {
        void apply(T callback);
    }

    /** The callback waits for the next result under key; a later one under the same key replaces it. */
    static void register(String key, MarkLockCallback callback) {
        waiting.put(key, callback);
    }

    /** Hands the result to the callback waiting under key, once. */
    public static void dispatch(LockStateCallback<MarkLockCallback> result, String key) {
        MarkLockCallback callback = waiting.remove(key);
        if (callback != null) {
            result.apply(callback);
        }
    }

    /** The unlock screen closed: unlocked or not. */
    public void onUnlockResult(boolean unlocked) {
        if (unlocked) {
            onUnlocked(false);
        } else {
            onCancel(false);
        }
        onResult(unlocked);
    }

    /** Unlocked; firstTime when the password was set just now. */
    public void onUnlocked(boolean firstTime) {
    }

    public void onRemember(boolean remember) {
    }

    public void onCancel(boolean remember) {
    }

    /** A flow ended, with success or not. */
    public void onResult(boolean value) {
    }

    /** The set-up prompt was closed without going on. */
    public void onDismiss(boolean value) {
    }

    /** A lock was set (true) or the set-up left (false). */
    public void onLockStateChanged(boolean lockEnabled) {
    }

    /** The password was set anew after a forgotten one. */
    public void onLockReset(boolean success) {
    }

    public void onLockCleared(boolean success) {
    }

    /** The forgotten-password flow ended: the security answer was right and a new password set. */
    public void onVerified(boolean success) {
    }
}
