package com.zalvilor.android.browser.task;

import android.os.Handler;
import android.os.Looper;

public class DelayedRunner {
    public static DelayedRunner instance;
    private Handler handler;

    public static DelayedRunner getInstance() {
        if (instance == null) {
            instance = new DelayedRunner();
        }
        return instance;
    }

    /** 延时执行 */
    public void runDelayed(Runnable runnable, long delayedTime) {
        // Created lazily on the first call, bound to the main Looper whichever thread calls first.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(runnable, delayedTime);
    }
}
