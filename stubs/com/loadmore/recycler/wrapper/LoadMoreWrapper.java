/* Stand-in for the load-more library com.loadmore.recycler.wrapper: the members the app calls. */
package com.loadmore.recycler.wrapper;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list's adapter, adding the footer view as its last row, and tells the listener to load
 * more when the list is scrolled down to its last row; no more is asked until finishLoading.
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore(int currentPage);
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 7;

    private final RecyclerView recyclerView;
    private final View footer;
    private RecyclerView.Adapter inner;
    private OnLoadMoreListener listener;
    private boolean loading;
    private int currentPage;

    private LoadMoreWrapper(RecyclerView recyclerView, View footer) {
        this.recyclerView = recyclerView;
        this.footer = footer;
    }

    public static LoadMoreWrapper attach(RecyclerView recyclerView, View footer) {
        final LoadMoreWrapper wrapper = new LoadMoreWrapper(recyclerView, footer);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (dy <= 0 || wrapper.loading || wrapper.listener == null || !(lm instanceof LinearLayoutManager)) {
                    return;
                }
                if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    wrapper.loading = true;
                    wrapper.listener.onLoadMore(++wrapper.currentPage);
                }
            }
        });
        return wrapper;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        inner = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.listener = listener;
    }

    public void finishLoading() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return inner == null ? 0 : inner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == inner.getItemCount() ? TYPE_FOOTER : inner.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            if (footer.getParent() != null) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
