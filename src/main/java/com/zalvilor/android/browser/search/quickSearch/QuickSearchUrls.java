package com.zalvilor.android.browser.search.quickSearch;

import android.net.Uri;
import android.util.Patterns;

/** The address the browser opens for a quick search: a URL as it is, other text as a search. */
public class QuickSearchUrls {

    private static final String SEARCH_URL = "https://www.google.com/search?q=";

    public static String buildSearchUrl(String text) {
        return isUrl(text) ? text : SEARCH_URL + Uri.encode(text);
    }

    public static String buildAnonymousUrl(String text) {
        return buildSearchUrl(text);
    }

    private static boolean isUrl(String text) {
        return text.startsWith("http://") || text.startsWith("https://") || Patterns.WEB_URL.matcher(text).matches();
    }
}
