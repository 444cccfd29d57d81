package com.zalvilor.android.browser;

import com.zalvilor.android.browser.config.callback.Callback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The browser's shared state that other parts follow: page scroll listeners, whether scrolls are
 * being ignored, the URL the current page was opened with, and listeners of the page count.
 * Listeners may remove themselves while being told (the lists are copied on write).
 */
public class BrowserState {

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static final List<ScrollListener> scrollListeners = new CopyOnWriteArrayList<>();

    private static final List<Callback<Integer>> countListeners = new CopyOnWriteArrayList<>();

    private static boolean scrollIgnored;

    private static String singleInstanceOriginURL;

    public static boolean isScrollIgnored() {
        return scrollIgnored;
    }

    public static String getSingleInstanceOriginURL() {
        return singleInstanceOriginURL;
    }

    public static void addCountListener(Callback<Integer> listener) {
        countListeners.add(listener);
    }

    public static void removeCountListener(Callback<Integer> listener) {
        countListeners.remove(listener);
    }
}
