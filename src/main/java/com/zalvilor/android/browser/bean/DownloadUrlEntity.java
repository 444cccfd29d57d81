package com.zalvilor.android.browser.bean;

/**
 * A download as stored in the database (table DownloadUrlEntity): the local file path, the
 * DownloadManager id and the local status. progress, size and downsize are refreshed from the
 * DownloadManager; time is the completion time in ms as text, "0" until it is known.
 */
public class DownloadUrlEntity {

    private int id;
    private String url;
    private int status;
    private int refrence;
    private String mimetype;
    private int progress;
    private long size;
    private long downsize;
    private String time = "0";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRefrence() {
        return refrence;
    }

    public void setRefrence(int refrence) {
        this.refrence = refrence;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDownsize() {
        return downsize;
    }

    public void setDownsize(long downsize) {
        this.downsize = downsize;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
