package com.zalvilor.android.browser.bean;

/** A hot search word offered on the address screen (DatabaseManager entity). */
public class HotwordEntity {

    private int id;
    private String word;
}
