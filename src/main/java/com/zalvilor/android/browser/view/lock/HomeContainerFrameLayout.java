package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.config.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The frame holding the browser's home page; listeners of its state (0: the home page shows).
 */
public class HomeContainerFrameLayout extends FrameLayout {

    private static final List<Callback<Integer>> stateListeners = new CopyOnWriteArrayList<>();

    public HomeContainerFrameLayout(Context context) {
        super(context);
    }

    public HomeContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void addStateListener(Callback<Integer> listener) {
        stateListeners.add(listener);
    }
}
