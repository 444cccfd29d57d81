package com.zalvilor.android.browser.bean;

/** The news feed's reply: a code (200 ok, 705 empty) and the data. */
public class NewsBean {

    private int code;
    private NewsDataBean data;

    public int getCode() {
        return code;
    }

    public NewsDataBean getData() {
        return data;
    }
}
