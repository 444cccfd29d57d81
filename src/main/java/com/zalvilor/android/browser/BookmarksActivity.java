/*
 * Bookmarks the page the live BrowserActivity shows and lists all bookmarks from a loader; tapping
 * one opens it in the browser and closes this screen. onCreate wires up the folder spinner, the
 * add button and the list. The loader's cursor goes to the nested Adapter, which turns rows into
 * BookmarkItem objects. The "is_new_bookmark" flag in the "browser" preferences is set on each add
 * and cleared each time this screen opens.
 */
package com.zalvilor.android.browser;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserContract.Bookmarks;
import com.zalvilor.android.browser.addbookmark.FolderSpinnerAdapter;
import com.zalvilor.android.browser.util.CursorListAdapter;

/**
 * The bookmarks: adds the page the browser shows to the folder chosen, lists the bookmarks and
 * opens the one tapped in the browser.
 */
public class BookmarksActivity extends FragmentActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private Spinner folderSpinner;
    /**
     * Starts with no cursor, so the list shows its empty view until onLoadFinished delivers rows.
     */
    private Adapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BookmarksActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmarks);
        // The menu's badge shows until the bookmarks are opened.
        getSharedPreferences("browser", MODE_PRIVATE).edit().putBoolean("is_new_bookmark", false).apply();
        folderSpinner = findViewById(R.id.bookmark_folder);
        folderSpinner.setAdapter(new FolderSpinnerAdapter(this, false));
        BrowserActivity browser = BrowserActivity.getCurrent();
        // Decided once, at creation: the button keeps this state even if the browser later loads
        // or leaves a page.
        findViewById(R.id.add_bookmark).setEnabled(browser != null && browser.getWebView().getUrl() != null);
        findViewById(R.id.add_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addShownPage();
            }
        });
        ListView list = findViewById(R.id.bookmark_list);
        list.setEmptyView(findViewById(android.R.id.empty));
        adapter = new Adapter(this);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Uses loader id 0. initLoader reuses an existing loader with that id, such as one kept
        // across a configuration change, instead of starting a new query.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    /** Bookmarks the page the browser shows, in the folder chosen in the spinner. */
    void addShownPage() {
        // Assumes a browser screen exists, since the add button is enabled only when one did at
        // creation.
        WebView webView = BrowserActivity.getCurrent().getWebView();
        ContentValues values = new ContentValues();
        values.put(Bookmarks.URL, webView.getUrl());
        values.put(Bookmarks.TITLE, webView.getTitle());
        // The spinner's item id picks the parent: ITEM_OTHER_FOLDER gives
        // Bookmarks.OTHER_FOLDER_ID (1), and any other choice gives 0, the top level.
        values.put(Bookmarks.PARENT, folderSpinner.getSelectedItemId()
                == FolderSpinnerAdapter.ITEM_OTHER_FOLDER ? Bookmarks.OTHER_FOLDER_ID : 0);
        values.put(Bookmarks.DATE_CREATED, System.currentTimeMillis());
        getContentResolver().insert(Bookmarks.CONTENT_URI, values);
        getSharedPreferences("browser", MODE_PRIVATE).edit().putBoolean("is_new_bookmark", true).apply();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BookmarkItem item = (BookmarkItem) adapter.getItem(position);
        // Sends ACTION_VIEW with the bookmark's URL as data, which BrowserActivity.openIntent
        // reads through getDataString; finish then removes this screen.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url), this, BrowserActivity.class));
        finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new BookmarkLoader(this, "", "");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Passing null makes the adapter let go of the cursor the loader is about to release.
        adapter.swapCursor(null);
    }

    /**
     * Maps the loader's cursor rows to BookmarkItem objects and shows each one as its title over
     * its URL in a two-line list row.
     */
    static class Adapter extends CursorListAdapter {

        Adapter(Context context) {
            super(context, null);
        }

        @Override
        public Object readItem(Cursor cursor, Object reuse) {
            BookmarkItem item = reuse == null ? new BookmarkItem() : (BookmarkItem) reuse;
            // Columns are read by position: 0 as the id, 1 as the URL and 2 as the title, the
            // order Bookmarks.PROJECTION starts with. A cursor with other leading columns would
            // mix them up.
            item.url = cursor.getString(1);
            item.title = cursor.getString(2);
            // An empty or null title falls back to one UrlUtils derives from the URL.
            if (TextUtils.isEmpty(item.title)) item.title = UrlUtils.getTitle(item.url);
            return item;
        }

        @Override
        public void bindView(View view, int position, Object item) {
            ((TextView) view.findViewById(android.R.id.text1)).setText(((BookmarkItem) item).title);
            ((TextView) view.findViewById(android.R.id.text2)).setText(((BookmarkItem) item).url);
        }

        @Override
        public Object newItem() {
            return new BookmarkItem();
        }

        @Override
        public View newView(Context context, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }

        @Override
        protected long getItemId(Cursor cursor) {
            return cursor.getLong(0);
        }
    }
}
