package com.zalvilor.android.browser;

import android.graphics.Bitmap;

/** One bookmark row as the lists show it. */
public class BookmarkItem {
    public Bitmap icon;
    public boolean hasIcon;
    public Bitmap touchIcon;
    public boolean isFolder;
    public String url;
    public String title;
    public String guid;
    public long date;
}
