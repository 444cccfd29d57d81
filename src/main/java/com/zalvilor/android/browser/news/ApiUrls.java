/*
 * Maps each ApiType to a full endpoint URL by appending a fixed path to one base URL. The base can
 * be replaced through the news.url system property, and the news-list path depends on
 * Debug.isEnabled().
 */
package com.zalvilor.android.browser.news;

import com.zalvilor.android.browser.util.Debug;

public class ApiUrls {

    private static final String baseUrl = System.getProperty("news.url", Debug.isEnabled() ? "https://newsapi.example" : "https://newsapi.example");
    private static final String countriesPath = "/api/client/countries";
    private static final String columnPath = "/api/column/list";
    /**
     * Evaluated once when the class is initialised, so changing the debug state later does not
     * switch paths.
     */
    private static final String newsListPath = Debug.isEnabled() ? "/api/news/list" : "/api/v3036/news/list";
    private static final String newsDetailPath = "/api/news/detail";

    private static final String privacyPath = "/api/v1/privacy";

    public enum ApiType {
        country, column, news, newsContent,newsList
    }

    /**
     * Returns only base plus path with no query string, so callers append their own parameters
     * starting with '?'.
     */
    public static String getUrl(ApiType type) {
        String url = "";
        switch (type) {
            case country:
                url = baseUrl.concat(countriesPath);
                break;
            case news:
                url = baseUrl.concat(privacyPath);
                break;
            case newsContent:
                url = baseUrl.concat(newsDetailPath);
                break;
            case newsList:
                url = baseUrl.concat(newsListPath);
                break;
            case column:
                url = baseUrl.concat(columnPath);
                break;
        }
        return url;
    }
}
