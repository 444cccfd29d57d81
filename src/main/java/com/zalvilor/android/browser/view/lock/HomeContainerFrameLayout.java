/*
 * A frame layout that announces its visibility changes to listeners kept in a static list shared
 * by every instance. Listeners are only ever added here, never removed. They are called only when
 * the new visibility differs from the old one.
 */
package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zalvilor.android.browser.config.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/** Holds the browser's home page; listeners get its visibility (0 = shown) when it changes. */
public class HomeContainerFrameLayout extends FrameLayout {

    private static final List<Callback<Integer>> stateListeners = new ArrayList<>();

    public HomeContainerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void addStateListener(Callback<Integer> listener) {
        stateListeners.add(listener);
    }

    @Override
    public void setVisibility(int visibility) {
        // Compared before the super call, because afterwards getVisibility already returns the new
        // value.
        boolean changed = visibility != getVisibility();
        super.setVisibility(visibility);
        if (changed) {
            // Iterating over a copy lets a listener add listeners during the callback without a
            // ConcurrentModificationException.
            for (Callback<Integer> listener : new ArrayList<>(stateListeners)) {
                listener.onResult(visibility);
            }
        }
    }
}
