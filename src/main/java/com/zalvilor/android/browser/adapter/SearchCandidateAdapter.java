/*
 * Fills a list with history addresses that contain the typed text. filter asks the history
 * provider for matching URLs, newest first, keeps up to ten as UrlInfo and redraws. Each row is a
 * TextView with id select_url, its UrlInfo as tag and the one shared click listener, which reads
 * the address from the tag. The items given to the constructor show until the first filter call
 * clears them.
 */
package com.zalvilor.android.browser.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserContract;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.UrlInfo;

import java.util.ArrayList;
import java.util.List;

/** Addresses of the history that hold the typed text; a row (id select_url) carries its UrlInfo. */
public class SearchCandidateAdapter extends BaseAdapter {

    private static final int MAX = 10;
    private final Context context;
    private final List<UrlInfo> items = new ArrayList<>();
    private final View.OnClickListener listener;

    public SearchCandidateAdapter(Context context, List<UrlInfo> items, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        if (items != null) this.items.addAll(items);
    }

    public void filter(String text) {
        items.clear();
        // Empty or blank text clears the list without querying; for example, "   " leaves no rows.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            Cursor cursor = context.getContentResolver().query(BrowserContract.History.CONTENT_URI,
                    new String[]{BrowserContract.History.URL}, BrowserContract.History.URL + " LIKE ?",
                    new String[]{"%" + text.trim() + "%"}, BrowserContract.History.DATE + " DESC");
            if (cursor != null) {
                // Reads column 0, the only column requested, and stops at MAX rows even when more
                // match.
                while (cursor.moveToNext() && items.size() < MAX) {
                    items.add(new UrlInfo(cursor.getString(0)));
                }
                cursor.close();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UrlInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is cast back to TextView, so every view passed in here must be one this
        // adapter made.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setId(R.id.select_url);
        view.setText(getItem(position).getUrl());
        view.setTag(getItem(position));
        view.setOnClickListener(listener);
        return view;
    }
}
