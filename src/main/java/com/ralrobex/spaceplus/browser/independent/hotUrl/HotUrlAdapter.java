/*
 * Turns a flat list of hot-URL items into titled groups, then shows each group as one card in a
 * RecyclerView, with one inflated row per link inside the card. buildGroups runs once in the
 * constructor and fills groups. onCreateViewHolder and onBindViewHolder hand off to
 * createGroupViewHolder and bindGroupViewHolder, which size each card and rebuild its rows on
 * every bind. A click on a row goes to the listener given to setListener, together with the title
 * of the card the row sits in.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.independent.imageload.ImageLoader;
import com.allerio.privatebrowser.R;

import java.util.ArrayList;
import java.util.List;

public class HotUrlAdapter extends RecyclerView.Adapter<HotUrlAdapter.HotUrlViewHolder> {

    /**
     * Filled by buildGroups during construction; no shown code changes it afterwards.
     */
    private List<HotUrlGroup> groups = new ArrayList<HotUrlGroup>();

    /**
     * Receives the clicked link item and the title of the group card it was shown in.
     */
    public interface ItemClickListener {
        void onItemClick(HotUrlItem hotUrlItem, String from);
    }

    /**
     * May stay null, in which case row clicks do nothing.
     */
    private ItemClickListener listener;

    public HotUrlAdapter(List<HotUrlItem> hotUrlItems) {
        buildGroups(hotUrlItems);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Every card starts at 86% of the screen width, e.g. a 1080 px wide display gives (int) 928.8
     * = 928 px; the height wraps its content.
     */
    public HotUrlViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        HotUrlViewHolder viewHolder = new HotUrlViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hot_url_nested, parent, false));
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        lp.width = (int) (viewHolder.itemView.getContext().getResources().getDisplayMetrics().widthPixels * 0.86);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.itemView.setLayoutParams(lp);
        return viewHolder;
    }

    public void bindGroupViewHolder(HotUrlViewHolder holder, int position) {
        // Only the last position is widened to MATCH_PARENT. Every other card gets the 86% width
        // again, as a recycled holder may have shown the last one. This runs before the bounds
        // check below.
        if (position == getItemCount() - 1) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            lp.width = (int) (holder.itemView.getContext().getResources().getDisplayMetrics().widthPixels * 0.86);
            holder.itemView.setLayoutParams(lp);
        }

        // An out-of-range position returns after the width is set, so the holder keeps whatever
        // title and rows it showed before.
        if (position < 0 || position >= groups.size())
            return;

        HotUrlGroup group = groups.get(position);

        // Only the last group can be empty, since buildGroups drops earlier empty headers; such a
        // card keeps its previous content.
        if (group == null || group.getItems() == null || group.getItems().size() <= 0)
            return;

        holder.titleView.setText(group.getTitle());
        // Rows are cleared first so a recycled card does not keep the rows of the group it showed
        // before.
        holder.container.removeAllViews();

        for (HotUrlItem item : group.getItems()) {
            View childView = createItemView(holder.container, item, (String) holder.titleView.getText());
            holder.container.addView(childView);
        }
    }

    /**
     * Inflates one link row and fills its icon, title, description and formatted praise count. The
     * click handler reads listener when the click happens, so a listener set after binding still
     * receives clicks.
     */
    private View createItemView(ViewGroup parent, final HotUrlItem item, final String title) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.partial_item_hot_url, parent, false);

        ImageView ivIcon = rootView.findViewById(R.id.image_hot_url_icon);
        TextView tvTitle = rootView.findViewById(R.id.tv_hot_title);
        TextView tvNumber = rootView.findViewById(R.id.tv_hot_number);
        TextView tvDetail = rootView.findViewById(R.id.tv_hot_detail);

        ImageLoader.loadImage(ivIcon, item.icon);
        tvTitle.setText(item.title);
        tvDetail.setText(item.desc);
        tvNumber.setText(HotUrlItem.formatPraiseNum(item.praiseNum));

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(item, title);
            }
        });

        return rootView;
    }

    // type 2 starts a new group with its title, type 3 is a link belonging to the current group
    private void buildGroups(List<HotUrlItem> items) {
        // The group being filled goes into groups only when a later header arrives after it got at
        // least one link, or at the end. For types [2 A, 3 x, 2 B, 2 C, 3 y] this gives A{x} and
        // C{y}, because C's title overwrites the still-empty B.
        HotUrlGroup group = null;

        for (HotUrlItem item : items) {
            if (item.type == 2) {
                if (group == null) {
                    group = new HotUrlGroup();
                    group.setTitle(item.groupTitle);
                } else {
                    if (group.getItems() == null || group.getItems().size() == 0) {
                        group.setTitle(item.groupTitle);
                    } else {
                        groups.add(group);
                        group = new HotUrlGroup();
                        group.setTitle(item.groupTitle);
                    }
                }
            } else if (item.type == 3) {
                // Links that come before any header are dropped.
                if (group != null)
                    group.addItem(item);
            }
        }
        // The final group is added even if it got no links.
        if (group != null)
            groups.add(group);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(HotUrlViewHolder holder, int position) {
        bindGroupViewHolder(holder, position);
    }

    @Override
    public HotUrlViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }

    /**
     * Holds one card's group title view and the container that receives its link rows.
     */
    public class HotUrlViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public LinearLayout container;

        public HotUrlViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_hot_column);
            container = itemView.findViewById(R.id.ll_hot_url_container);
        }
    }
}
