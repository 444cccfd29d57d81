package com.zalvilor.android.browser.util;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.WeakHashMap;

/**
 * A list adapter over a cursor: each row is read into an item (reused per row view) and bound to
 * its view by the subclass.
 */
public abstract class CursorListAdapter extends BaseAdapter {

    private final Context context;
    private Cursor cursor;
    private final WeakHashMap<View, Object> items = new WeakHashMap<>();

    public CursorListAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
    }

    public abstract Object readItem(Cursor cursor, Object reuse);

    public abstract void bindView(View view, int position, Object item);

    public abstract Object newItem();

    public abstract View newView(Context context, ViewGroup parent);

    protected abstract long getItemId(Cursor cursor);

    /** Puts in a new cursor and returns the old one, which is not closed. */
    public Cursor swapCursor(Cursor newCursor) {
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return old;
    }

    @Override
    public int getCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        cursor.moveToPosition(position);
        return readItem(cursor, null);
    }

    @Override
    public long getItemId(int position) {
        cursor.moveToPosition(position);
        return getItemId(cursor);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newView(context, parent);
        Object item = items.get(view);
        cursor.moveToPosition(position);
        item = readItem(cursor, item != null ? item : newItem());
        items.put(view, item);
        bindView(view, position, item);
        return view;
    }
}
