package com.zalvilor.android.browser.bean;

/** An image of a news item. */
public class NewsHeadBean {

    private String url;
    private String originUrl;
    /** 0 a still image, 1 a GIF. */
    private int gifCover;

    public String getUrl() {
        return url;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public int getGifCover() {
        return gifCover;
    }
}
