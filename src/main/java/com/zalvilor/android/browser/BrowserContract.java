package com.zalvilor.android.browser;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/** The tables that provider.BrowserProvider serves: bookmarks and history. */
public class BrowserContract {

    public static final String AUTHORITY = "com.allerio.privatebrowser.browser";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static class Bookmarks {
        public static final String TABLE = "bookmarks";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE);
        public static final String URL = "url";
        public static final String TITLE = "title";
        public static final String IS_FOLDER = "folder";
        public static final String PARENT = "parent";
        public static final String TYPE = "type";
        public static final String DATE_CREATED = "created";
        /** Type of the "other bookmarks" folder. */
        public static final int TYPE_OTHER_FOLDER = 4;
        /** The "other bookmarks" folder row that the schema ships with; top-level bookmarks have parent 0. */
        public static final long OTHER_FOLDER_ID = 1;
        /** Columns in the order BookmarkLoader's readers use them. */
        public static final String[] PROJECTION = {"_id", URL, TITLE, "touch_icon", "thumbnail",
                "favicon", IS_FOLDER, PARENT, "position", TYPE, DATE_CREATED};
    }

    public static class History {
        public static final String TABLE = "history";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI, TABLE);
        public static final String URL = "url";
        public static final String TITLE = "title";
        public static final String DATE = "date";
        public static final String[] PROJECTION = {"_id", DATE, TITLE, URL, "favicon"};

        /** Records a visit: the page's row gets the new title and date, or is added. */
        public static void addVisit(ContentResolver resolver, String url, String title, long date) {
            ContentValues values = new ContentValues();
            values.put(TITLE, title);
            values.put(DATE, date);
            if (resolver.update(CONTENT_URI, values, URL + " = ?", new String[] {url}) == 0) {
                values.put(URL, url);
                resolver.insert(CONTENT_URI, values);
            }
        }
    }
}
