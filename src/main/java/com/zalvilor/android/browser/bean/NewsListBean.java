package com.zalvilor.android.browser.bean;

import android.content.Intent;

import java.util.List;

/**
 * A news item of the feed. Its natural order puts the newest item (the highest content id) first.
 * The intent is attached when the item is picked to be shown, and is not part of the JSON.
 */
public class NewsListBean implements Comparable<NewsListBean> {

    private int contentId;
    private String title;
    private String description;
    private String url;
    private List<NewsHeadBean> headImages;
    /** 3 or 8: a video. */
    private int contentType;
    /** 1: the news column. */
    private int columnId;
    /** 1: a video. */
    private int videoFlag;
    private transient Intent intent;
    /** The hot page's values: like count, comment count, 1 for rounded images, the video link. */
    private int sourceDesc;
    private int summary;
    private int videoUrl;
    private String videoType;

    public int getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public List<NewsHeadBean> getHeadImages() {
        return headImages;
    }

    public int getContentType() {
        return contentType;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getVideoFlag() {
        return videoFlag;
    }

    public int getSourceDesc() {
        return sourceDesc;
    }

    public int getSummary() {
        return summary;
    }

    public int getVideoUrl() {
        return videoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    @Override
    public int compareTo(NewsListBean other) {
        return Integer.compare(other.contentId, contentId);
    }
}
