package com.zalvilor.android.browser;

import com.zalvilor.android.browser.config.callback.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the browser screen tells the rest of the app about its page: the page's scrolls, how many
 * pages were opened, and the URL the current page was opened with (before redirects).
 */
public class BrowserState {

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public static final List<ScrollListener> scrollListeners = new CopyOnWriteArrayList<>();

    private static final List<Callback<Integer>> countListeners = new ArrayList<>();
    private static int pageCount;
    private static boolean scrollIgnored;
    private static String originUrl;

    /** True while a page loads: its scrolls then are the page's own, not the user's. */
    public static boolean isScrollIgnored() {
        return scrollIgnored;
    }

    /** The normalized URL the current page was opened with, or null. */
    public static String getSingleInstanceOriginURL() {
        return originUrl;
    }

    public static void addCountListener(Callback<Integer> listener) {
        countListeners.add(listener);
    }

    public static void removeCountListener(Callback<Integer> listener) {
        countListeners.remove(listener);
    }

    /** The browser screen's page scrolled. */
    static void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (ScrollListener listener : scrollListeners) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /** A page starts loading from the URL given. */
    static void onPageStarted(String originalUrl) {
        scrollIgnored = true;
        originUrl = originalUrl == null ? null : UrlUtils.normalize(originalUrl);
    }

    /** A page finished loading: one more page is counted and the listeners get the count. */
    static void onPageFinished() {
        scrollIgnored = false;
        pageCount++;
        // over a copy: a listener may remove itself
        for (Callback<Integer> listener : new ArrayList<>(countListeners)) {
            listener.onResult(pageCount);
        }
    }
}
