/*
 * Holds one process-wide, reassignable boolean callback; null until set.
 */
package com.zalvilor.android.browser.callback;

public class CallbackHolder {
    public static BooleanCallback sCallback;

    public interface BooleanCallback {
        boolean isEnabled();
    }
}
