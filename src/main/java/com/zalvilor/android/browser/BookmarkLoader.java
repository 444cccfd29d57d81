package com.zalvilor.android.browser;

import android.content.Context;
import android.support.v4.content.CursorLoader;

import com.zalvilor.android.browser.BrowserContract.Bookmarks;

/**
 * Loads the bookmarks (not the folders), newest first, in Bookmarks.PROJECTION's columns. The two
 * strings name the account the bookmarks belong to; "" is the local one, the only one kept.
 */
public class BookmarkLoader extends CursorLoader {

    public BookmarkLoader(Context context, String accountType, String accountName) {
        super(context, Bookmarks.CONTENT_URI, Bookmarks.PROJECTION, Bookmarks.IS_FOLDER + " = 0",
                null, Bookmarks.DATE_CREATED + " DESC");
    }
}
