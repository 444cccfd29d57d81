package com.zalvilor.android.browser.bean;

import java.util.List;

/** The data of a news reply: the list of news. */
public class NewsDataBean {

    private List<NewsListBean> newsList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }
}
