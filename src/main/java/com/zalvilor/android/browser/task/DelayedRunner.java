package com.zalvilor.android.browser.task;

import android.os.Handler;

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
        // Created lazily on the first call, so the Handler is bound to the Looper of whichever
        // thread calls first.
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(runnable, delayedTime);
    }
}
