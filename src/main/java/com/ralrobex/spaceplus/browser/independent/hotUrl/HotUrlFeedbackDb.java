/*
 * Records, per URL, when feedback was last sent, in a one-table SQLite database, so callers can
 * tell whether a URL was reported within the last five days. A URL is stored only as the decimal
 * string of its String.hashCode, so URLs with equal hash codes share one record. Both public
 * methods are synchronized on the class and open the database through the shared helper on each
 * call.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

public class HotUrlFeedbackDb {

    /**
     * Built when the class loads, from the application instance, so that instance must already
     * exist.
     */
    private static final FeedbackDbHelper dbHelper = new FeedbackDbHelper(PrivacyBrowserApplication.getInstance(), "yzxDB.db");

    public static synchronized boolean isRecentlyReported(String url) {
        SQLiteDatabase db = openDatabase();
        if (db == null)
            return false;
        // Lookup is by the hash string; because u_hash is unique there is at most one row.
        Cursor c = db.rawQuery("select t from hot_url_feedback where u_hash='" + url.hashCode() + "'", null);
        if (c == null)
            return false;
        if (c.moveToNext()) {
            String timeStr;
            try {
                timeStr = c.getString(0);
            } catch (Exception e) {
                c.close();
                return false;
            }
            if (timeStr != null) {
                try {
                    long last = Long.parseLong(timeStr);
                    long now = System.currentTimeMillis();
                    c.close();
                    // 1000*60*60*24*5 = 432,000,000 ms, five days, which still fits in an int. A
                    // stored time later than now also counts as recent, since the difference is
                    // negative.
                    return now - last <= 1000 * 60 * 60 * 24 * 5;
                } catch (Exception e) {
                    c.close();
                    return false;
                }
            }
        }
        c.close();
        db.close();
        return false;
    }

    public static synchronized void markReported(String url) {
        SQLiteDatabase db = openDatabase();
        if (db == null)
            return;
        String hash = url.hashCode() + "";
        // delete record first, then insert one
        db.delete(FeedbackDbHelper.TABLE_NAME, "u_hash=?", new String[] { hash });
        ContentValues values = new ContentValues(1);
        values.put("t", System.currentTimeMillis() + "");
        values.put("u_hash", hash);
        db.insert(FeedbackDbHelper.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * Yields null when the database cannot be opened; callers then report the URL as not recent,
     * or skip writing.
     */
    private static SQLiteDatabase openDatabase() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Schema version 1: t holds epoch milliseconds as text and u_hash the hash string; onUpgrade
     * keeps existing data untouched.
     */
    private static class FeedbackDbHelper extends SQLiteOpenHelper {
        public static final String TABLE_NAME = "hot_url_feedback";

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

        public FeedbackDbHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table  " + TABLE_NAME + "(t text,u_hash text unique)");
        }
    }
}
