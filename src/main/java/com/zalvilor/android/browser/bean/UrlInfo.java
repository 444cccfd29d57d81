package com.zalvilor.android.browser.bean;

/** An address offered as a search candidate. */
public class UrlInfo {

    private final String url;

    public UrlInfo(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
