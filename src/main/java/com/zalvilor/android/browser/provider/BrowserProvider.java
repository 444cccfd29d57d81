/*
 * Exposes two tables through content URIs whose path is the table name, mapping each URI to its
 * table by its index in TABLES. The SQLite helper creates both tables, and the fixed
 * other-bookmarks folder row, when the database is first opened. Queries register for change
 * notices on their URI, and inserts, deletes and updates that change rows send those notices, so
 * open cursors on that URI learn of the changes.
 */
package com.zalvilor.android.browser.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.zalvilor.android.browser.BrowserContract;
import com.zalvilor.android.browser.BrowserContract.Bookmarks;

/** Serves the bookmarks and history tables of BrowserContract from one SQLite database. */
public class BrowserProvider extends ContentProvider {

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final String[] TABLES = {Bookmarks.TABLE, BrowserContract.History.TABLE};

    static {
        // The match code of each path is its index in TABLES, so table() can look the name back
        // up.
        for (int i = 0; i < TABLES.length; i++) {
            MATCHER.addURI(BrowserContract.AUTHORITY, TABLES[i], i);
        }
    }

    private SQLiteOpenHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "browser.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                    + " title TEXT, touch_icon BLOB, thumbnail BLOB, favicon BLOB,"
                    + " folder INTEGER NOT NULL DEFAULT 0, parent INTEGER NOT NULL DEFAULT 0,"
                    + " position INTEGER NOT NULL DEFAULT 0, type INTEGER NOT NULL DEFAULT 1,"
                    + " created INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER,"
                    + " title TEXT, url TEXT NOT NULL, favicon BLOB)");
            // The other-bookmarks folder row gets its fixed id and folder flag as soon as the
            // table exists.
            ContentValues folder = new ContentValues();
            folder.put("_id", Bookmarks.OTHER_FOLDER_ID);
            folder.put(Bookmarks.IS_FOLDER, 1);
            folder.put(Bookmarks.TYPE, Bookmarks.TYPE_OTHER_FOLDER);
            db.insert(Bookmarks.TABLE, null, folder);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // The helper opens or creates the file only on the first database call, so creating the
        // provider does no disk work.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        int match = MATCHER.match(uri);
        // An unmatched URI gives NO_MATCH, which is -1, so it throws instead of indexing TABLES.
        if (match < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return TABLES[match];
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection,
                selection, selectionArgs, null, null, sortOrder);
        // Lets the cursor see the notifyChange calls that insert, delete and update send for this
        // URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is reported here as a null URI with
        // no notice sent.
        if (id < 0) return null;
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        // Nothing is notified when no row matched the selection.
        if (count > 0) notifyChange(uri);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection,
                selectionArgs);
        if (count > 0) notifyChange(uri);
        return count;
    }
}
