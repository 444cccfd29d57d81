/*
 * Shows the user's bookmarks in a list so each one can be added to or removed from the navigation
 * set held by the NavigationListener given to the constructor. onCreateView inflates the layout
 * once, attaches a BookmarkAdapter and restarts loader 0. onCreateLoader supplies a
 * BookmarkLoader, and onLoadFinished passes its cursor to bindCursor, which swaps it into the
 * adapter and shows or hides the empty view. The adapter reads each cursor row into a reused
 * BookmarkItem and binds it into a row whose BookmarkItemHolder, stored in the view tag, handles
 * taps. A tap adds the bookmark through the listener when its URL is absent, or removes it at the
 * index the listener reports, and the row's check mark changes only when the listener reports
 * success.
 */
package com.zalvilor.android.browser.homepages.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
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

import com.zalvilor.android.browser.BookmarkItem;
import com.zalvilor.android.browser.BrowserContract;
import com.zalvilor.android.browser.BookmarkLoader;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.UrlUtils;
import com.zalvilor.android.browser.util.BitmapUtil;
import com.zalvilor.android.browser.util.ColorUtil;
import com.zalvilor.android.browser.util.CursorListAdapter;
import com.zalvilor.android.browser.view.RoundImageView;

/**
 * 从收藏夹添加网址的fragment
 */

@SuppressLint("ValidFragment")
public class AddFromBookmarkFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Cached after the first inflate so that later onCreateView calls return the same view,
     * keeping the existing adapter and loader.
     */
    private View rootView;
    private View emptyView;
    private ListView bookmarkList;
    /**
     * Holds the shared navigation set; rows ask it for membership with indexOf on every bind and
     * tap instead of keeping their own checked flag.
     */
    private NavigationListener listener;
    private BookmarkAdapter adapter;

    @SuppressLint("ValidFragment")
    public AddFromBookmarkFragment(NavigationListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a repeat call the cached view is returned at once, so the layout is inflated and the
        // loader restarted only the first time.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.add_from_bookmark, container, false);

        emptyView = rootView.findViewById(android.R.id.empty);

        bookmarkList = rootView.findViewById(R.id.bookmark_list);
        adapter = new BookmarkAdapter(getActivity());
        bookmarkList.setAdapter(adapter);
        // Restarting loader id 0 with this fragment as callbacks drops any earlier loader with
        // that id and runs a fresh query, whose result arrives in onLoadFinished.
        getLoaderManager().restartLoader(0, null, this);
        return rootView;
    }

    /**
     * Returns 0 while the adapter does not exist yet, that is, before onCreateView. It also makes
     * the list visible when there are rows, and it never hides the list.
     */
    public int getBookmarkCount() {
        if(adapter == null) return 0;
        if (adapter.getCount() != 0) {
            bookmarkList.setVisibility(View.VISIBLE);
        }
        return adapter.getCount();
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        // Swapping in null makes the adapter let go of the cursor the loader is about to release;
        // the null check covers a reset that arrives before the adapter exists.
        if (adapter != null) adapter.swapCursor(null);
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new BookmarkLoader(getActivity(), "", "");
    }

    /**
     * The list is made visible whatever the result. The empty view is decided after the swap, so
     * it reflects the rows just loaded.
     */
    public void bindCursor(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        bookmarkList.setVisibility(View.VISIBLE);
        adapter.swapCursor(data);
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor data) {
        bindCursor(loader, data);
    }

    /**
     * Only rebinds the rows already loaded, with no new query. Each rebind calls listener.indexOf
     * again, so the check marks catch up after the navigation set changes elsewhere.
     */
    public void refresh() {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * The three Object-typed overrides cast their argument and forward it to the typed methods
     * below.
     */
    class BookmarkAdapter extends CursorListAdapter {

        private Context context;
        private LayoutInflater inflater;

        /**
         * The previous item is passed in for reuse; readBookmark creates a new one when it is
         * null.
         */
        @Override
        public Object readItem(Cursor cursor, Object item) {
            return readBookmark(cursor, (BookmarkItem) item);
        }

        @Override
        public void bindView(View view, int index, Object item) {
            bindView(view, index, (BookmarkItem) item);
        }

        @Override
        public Object newItem() {
            return createBookmark();
        }

        public BookmarkAdapter(Context context) {
            super(context, null);
            this.context = context;

            inflater = LayoutInflater.from(context);
        }

        @Override
        public View newView(Context context, ViewGroup parent) {
            return inflater.inflate(R.layout.add_from_bookmark_item, parent, false);
        }

        /**
         * Runs once per row view, and the holder is kept in the view tag. The click listener
         * captures the holder rather than an item and reads holder.bookmark at click time, so a
         * recycled view acts on whatever bookmark was bound to it last.
         */
        private BookmarkItemHolder createHolder(View view) {
            final BookmarkItemHolder holder = new BookmarkItemHolder();
            holder.itemView = view;
            holder.iconView = view.findViewById(R.id.bookmark_item_icon);
            holder.contentView = view.findViewById(R.id.content);
            holder.titleView = view.findViewById(R.id.bookmark_item_title);
            holder.completeView = view.findViewById(R.id.bookmark_item_complete);
            holder.placeView = view.findViewById(R.id.place_view);
            view.setTag(holder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the listener is not in choosable mode, taps are ignored.
                    if (!listener.isChoosable()) {
                        return;
                    }
                    BookmarkItem item = holder.bookmark;
                    if (item == null) {
                        return;
                    }

                    // -1 means the URL is not in the set. Example: tapping an absent bookmark
                    // calls add(title, url, false) and shows the check if that returns true;
                    // tapping it again finds, say, index 2 and calls remove(2).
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
         * The holder is created lazily on first bind. The title is set only when it is non-null,
         * and readBookmark already replaces empty titles with one derived from the URL.
         */
        public void bindView(View view, int index, BookmarkItem item) {
            BookmarkItemHolder holder = (BookmarkItemHolder) view.getTag();
            if (holder == null) {
                holder = createHolder(view);
            }
            holder.bookmark = item;
            if (item.title != null) {
                holder.titleView.setText(item.title);
            }
            holder.iconView.setBackgroundBg(ColorUtil.getColor(R.color.snap_item_backgroud));
            // The old bitmap is cleared first, so a recycled row never keeps the previous
            // bookmark's icon when the default icon is drawn.
            holder.iconView.setImageBitmap(null);
            if (item.icon == null) {
                holder.iconView.setDefaultIconByUrl(item.url);
            } else {
                holder.iconView.setImageBitmap(item.icon);
            }
            // Uses the same styling as BookmarkItemHolder.setChecked, so the check mark from
            // binding and the one from tapping look the same.
            if (listener.indexOf(item.url) != -1) {
                holder.completeView.setVisibility(View.VISIBLE);
                holder.contentView.setBackgroundColor(ColorUtil.getColor(R.color.navigation_on_select_bg));
            } else {
                holder.completeView.setVisibility(View.GONE);
                holder.contentView.setBackgroundColor(ColorUtil.getColor(R.color.white));
            }
            // The placeholder view appears only under the last row; with 5 rows, only index 4
            // shows it.
            if (index == getCount() - 1) {
                holder.placeView.setVisibility(View.VISIBLE);
            } else {
                holder.placeView.setVisibility(View.GONE);
            }
        }

        /**
         * 从cursor中读取bookmark信息
         */
        public BookmarkItem readBookmark(Cursor cursor, BookmarkItem item) {
            // Every field is overwritten, so a reused item carries nothing over from its previous
            // row.
            if (item == null) item = new BookmarkItem();
            item.icon = null;
            item.icon = decodeIcon(cursor, 5, null);
            // hasIcon is true only when column 5 decoded to a bitmap, so a blob that fails to
            // decode counts as no icon.
            item.hasIcon = (item.icon != null);
            item.touchIcon = decodeIcon(cursor, 3, null);
            item.isFolder = cursor.getInt(6) != 0;
            item.url = cursor.getString(1);
            // The URL is read before the title so that an empty title can fall back to
            // UrlUtils.getTitle of that URL.
            item.title = readTitle(cursor);
            if (TextUtils.isEmpty(item.title)) {
                item.title = UrlUtils.getTitle(item.url);
            }
            item.guid = cursor.getString(0);
            item.date = cursor.getLong(10);
            return item;
        }

        /**
         * 从cursor中读出标题
         */
        String readTitle(Cursor cursor) {
            // A row whose column 9 equals TYPE_OTHER_FOLDER shows the localized other_bookmarks
            // label instead of its stored title.
            if (cursor.getInt(9) == BrowserContract.Bookmarks.TYPE_OTHER_FOLDER) {
                return context.getString(R.string.other_bookmarks);
            }
            return cursor.getString(2);
        }

        public BookmarkItem createBookmark() {
            return new BookmarkItem();
        }

        @Override
        protected long getItemId(Cursor cursor) {
            return cursor.getLong(0);
        }

    }

    static class BookmarkItemHolder {
        BookmarkItem bookmark;
        View itemView;

        View placeView;
        View contentView;
        RoundImageView iconView;
        TextView titleView;
        ImageView completeView;

        /**
         * Gives the row the same look bindView sets: the check icon and the selected background
         * when true, no icon and a white background when false.
         */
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
     * A null cursor yields null and ignores defaultValue; otherwise the blob at index is passed to
     * BitmapUtil.decode together with the default.
     */
    static Bitmap decodeIcon(Cursor cursor, int index, Bitmap defaultValue) {
        if (cursor == null) return null;
        return BitmapUtil.decode(cursor.getBlob(index), defaultValue);
    }

}
