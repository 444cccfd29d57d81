package com.zalvilor.android.browser;

import com.zalvilor.android.browser.widget.WebViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The live web view holders: the browser registers its holder, and a holder leaves when its web
 * view is destroyed.
 */
public class WebViewRegistry {
    private static final WebViewRegistry instance = new WebViewRegistry();
    private final List<WebViewHolder> holders = new ArrayList<>();

    public static WebViewRegistry getInstance() {
        return instance;
    }

    public void register(WebViewHolder holder) {
        if (!holders.contains(holder)) {
            holders.add(holder);
        }
    }

    public void unregister(WebViewHolder holder) {
        holders.remove(holder);
    }
}
