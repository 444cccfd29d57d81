/*
 * Shows a string resource as a toast, short or long, from the given context; Toast needs a thread
 * with a Looper, normally the main thread.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts of string resources. */
public class ToastUtil {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }
}
