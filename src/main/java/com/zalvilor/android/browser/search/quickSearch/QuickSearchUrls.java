package com.zalvilor.android.browser.search.quickSearch;

import android.net.Uri;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.UrlUtils;

/** The URL a quick search opens: an address as it is, other text as a search for it. */
public class QuickSearchUrls {

    private static final String GOOGLE = "https://www.google.com/search?q=";
    private static final String BING = "https://www.bing.com/search?q=";
    /** The anonymous search asks an engine that keeps no track of who searches. */
    private static final String ANONYMOUS = "https://duckduckgo.com/?q=";

    /** A search with the engine of the settings (google unless bing). */
    public static String buildSearchUrl(String text) {
        boolean bing = "bing".equalsIgnoreCase(BrowserSettings.getInstance().getSearchEngineName());
        return build(bing ? BING : GOOGLE, text);
    }

    public static String buildAnonymousUrl(String text) {
        return build(ANONYMOUS, text);
    }

    private static String build(String engine, String text) {
        if (UrlUtils.isUrl(text)) {
            return UrlUtils.smartUrlFilter(PrivacyBrowserApplication.getInstance(), text);
        }
        return engine + Uri.encode(text.trim());
    }
}
