package com.zalvilor.android.browser.bean;

/** An image of a news item. */
public class NewsHeadBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
