/*
 * Lists browsing history, newest first, so that entries can be added to or removed from the
 * navigation set held by the NavigationListener given to the constructor. onCreateView inflates
 * the layout once, attaches a HistoryAdapter and restarts loader 0. onCreateLoader returns a
 * CursorLoader over the history content URI, and onLoadFinished casts its result to a Cursor for
 * bindCursor, which swaps it in and toggles the empty view. HistoryAdapter reads rows into reused
 * HistoryItem objects and binds them into the bookmark row layout. Tapping a row adds or removes
 * its URL through the listener, and the check mark changes only when the listener reports success.
 */
package com.zalvilor.android.browser.homepages.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserContract;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.UrlUtils;
import com.zalvilor.android.browser.util.BitmapUtil;
import com.zalvilor.android.browser.util.ColorUtil;
import com.zalvilor.android.browser.util.CursorListAdapter;
import com.zalvilor.android.browser.view.RoundImageView;

/**
 * 从历史记录添加到导航的fragment
 */
@SuppressLint("ValidFragment")
public class AddFromHistoryFragment extends Fragment implements LoaderManager.LoaderCallbacks {

    /**
     * Cached so that repeat onCreateView calls return the same view without inflating it again or
     * restarting the loader.
     */
    private View rootView;
    private View emptyView;
    private ListView historyList;
    private NavigationListener listener;
    private HistoryAdapter adapter;

    @SuppressLint("ValidFragment")
    public AddFromHistoryFragment(NavigationListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.add_from_history, container, false);

        emptyView = rootView.findViewById(android.R.id.empty);

        // 下面是历史记录的处理
        historyList = rootView.findViewById(R.id.history_list);
        adapter = new HistoryAdapter(getActivity());
        historyList.setAdapter(adapter);
        // Restarting id 0 discards any earlier loader with that id, so each first view creation
        // queries history afresh.
        getLoaderManager().restartLoader(0, null, this);
        return rootView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(android.support.v4.content.Loader loader, Object data) {
        bindCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader loader) {
        // A null cursor releases the adapter's hold on the data being reset; the check covers a
        // reset before the adapter exists.
        if (adapter != null) adapter.swapCursor(null);
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri.Builder builder = BrowserContract.History.CONTENT_URI.buildUpon();
        // The selection "date > 0" leaves out rows without a positive date, and "date DESC" puts
        // the most recent visit first.
        return new android.support.v4.content.CursorLoader(getActivity(),
                builder.build(), BrowserContract.History.PROJECTION,
                "date > 0", null,
                "date DESC");
    }

    public void bindCursor(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        // The list is shown whatever the result; the empty view is set after the swap, so it
        // matches the new rows.
        historyList.setVisibility(View.VISIBLE);
        adapter.swapCursor(data);
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the current rows without a new query, so the check marks re-read listener.indexOf
     * after the navigation set changes.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The Object-typed overrides cast and forward to readHistoryItem, the typed bindView and
     * createItem.
     */
    class HistoryAdapter extends CursorListAdapter {

        private LayoutInflater inflater;

        @Override
        public Object readItem(Cursor cursor, Object item) {
            return readHistoryItem(cursor, (HistoryItem) item);
        }

        @Override
        public void bindView(View view, int index, Object item) {
            bindView(view, index, (HistoryItem) item);
        }

        @Override
        public Object newItem() {
            return createItem();
        }

        HistoryAdapter(Context context) {
            super(context, null);
            inflater = LayoutInflater.from(context);
        }

        @Override
        public View newView(Context context, ViewGroup parent) {
            // Reuses the bookmark row layout, which is why the holder looks up the bookmark_item_*
            // ids.
            return inflater.inflate(R.layout.add_from_bookmark_item, parent, false);
        }

        /**
         * Built once per row view and kept in its tag. The click handler reads holder.item when
         * clicked, so a recycled view acts on its latest bound entry.
         */
        private HistoryItemHolder createHolder(View view) {
            final HistoryItemHolder holder = new HistoryItemHolder();
            holder.itemView = view;
            holder.contentView = view.findViewById(R.id.content);
            holder.iconView = view.findViewById(R.id.bookmark_item_icon);
            holder.titleView = view.findViewById(R.id.bookmark_item_title);
            holder.completeView = view.findViewById(R.id.bookmark_item_complete);
            holder.placeView = view.findViewById(R.id.place_view);
            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless the listener is in choosable mode, or before an item
                    // has been bound.
                    if (!listener.isChoosable()) return;
                    HistoryItem item = holder.item;
                    if (item == null) return;

                    // -1 means the URL is absent, so add(title, url, false) is tried; otherwise
                    // remove is called with the index found, such as remove(3).
                    int index = listener.indexOf(item.url);
                    if (index == -1) {
                        if (listener.add(item.title, item.url, false)) {
                            holder.setChecked(true);
                        }
                    } else {
                        if (listener.remove(index)) {
                            holder.setChecked(false);
                        }
                    }

                }
            });
            return holder;
        }


        /**
         * Unlike the bookmark adapter, the checked state is applied through holder.setChecked,
         * which sets both the check icon and the background.
         */
        public void bindView(View view, int index, HistoryItem item) {
            HistoryItemHolder holder = (HistoryItemHolder) view.getTag();
            if (holder == null) {
                holder = createHolder(view);
            }
            holder.item = item;
            if (item.title != null) {
                holder.titleView.setText(item.title);
            }
            // Clearing the bitmap first keeps a recycled row from showing the previous entry's
            // icon before the default icon is drawn.
            holder.iconView.setImageBitmap(null);
            if (item.icon == null) {
                holder.iconView.setDefaultIconByUrl(item.url);
            } else {
                holder.iconView.setImageBitmap(item.icon);
            }
            holder.setChecked(listener.indexOf(item.url) != -1);
            // The placeholder shows only under the final row; with 8 rows, only index 7.
            if (index == getCount() - 1) {
                holder.placeView.setVisibility(View.VISIBLE);
            } else {
                holder.placeView.setVisibility(View.GONE);
            }
        }

        /**
         * Column 3 becomes the URL and column 2 the title. An empty or null title is replaced by
         * UrlUtils.getTitle of the URL, which is read first for this reason.
         */
        public HistoryItem readHistoryItem(Cursor cursor, HistoryItem item) {
            if (item == null) item = new HistoryItem();
            item.url = cursor.getString(3);
            item.title = cursor.getString(2);
            if (TextUtils.isEmpty(item.title)) item.title = UrlUtils.getTitle(item.url);
            byte[] data = cursor.getBlob(4);
            // The icon is decoded only when column 4 holds data; otherwise a reused item's icon
            // is cleared.
            if (data != null) {
                item.icon = BitmapUtil.decode(data);
            } else {
                item.icon = null;
            }
            return item;
        }

        public HistoryItem createItem() {
            return new HistoryItem();
        }

        @Override
        protected long getItemId(Cursor cursor) {
            // Column 0 is read as an int and widened to the long id.
            return cursor.getInt(0);
        }

    }

    /**
     * Row state kept in the view tag: the bound entry plus the child views that bindView and the
     * click handler update.
     */
    static class HistoryItemHolder {
        HistoryItem item;
        View itemView;

        View placeView;
        View contentView;
        RoundImageView iconView;
        TextView titleView;
        ImageView completeView;

        void setChecked(boolean check) {
            if (check) {
                completeView.setVisibility(View.VISIBLE);
                contentView.setBackgroundColor(ColorUtil.getColor(R.color.navigation_on_select_bg));
            } else {
                completeView.setVisibility(View.GONE);
                contentView.setBackgroundColor(ColorUtil.getColor(R.color.white));
            }
        }

    }

    /**
     * Plain value holder with only the fields the row shows; readHistoryItem reuses and overwrites
     * it for each row.
     */
    static class HistoryItem {
        public String url;
        public String title;
        public Bitmap icon;

    }
}
