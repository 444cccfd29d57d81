package com.zalvilor.android.browser.bean;

/** The reply of the news detail request; no field of it is read. */
public class ContentBean {
}
