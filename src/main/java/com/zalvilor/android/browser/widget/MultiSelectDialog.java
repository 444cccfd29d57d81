/*
 * Shows a list of choices inside the common dialog and lets the user toggle any number of them.
 * The chosen set goes to subclasses when the positive button is pressed. The selection is a map
 * keyed by item position, and taps add or remove a key, then redraw the list so each row's check
 * icon follows the map. onCreate builds the base dialog first and then adds the ListView as its
 * custom view.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

import java.util.Map;

public abstract class MultiSelectDialog extends CommonDialog implements AdapterView.OnItemClickListener {
    private CharSequence[] items;
    private int itemLayout;
    private ListView listView;
    /**
     * Keys are positions in items, and each value is the same position as a string, e.g. 2 maps to
     * "2".
     */
    private Map<Integer, String> selectedItems = new ArrayMap<>();

    public MultiSelectDialog(Context context, CharSequence[] items) {
        this(context, R.style.BrowserDialog);

        // A null or empty array leaves items null, which the adapter treats as zero rows.
        if (items != null && items.length > 0) {
            this.items = items;
        }
    }

    public MultiSelectDialog(Context context, int layoutId, CharSequence[] items) {
        this(context, R.style.BrowserDialog);

        if (items != null && items.length > 0) {
            this.items = items;
        }
        // 0 keeps the default row layout. A custom layout must still contain views with the ids
        // content_item and image.
        this.itemLayout = layoutId;
    }

    public MultiSelectDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base dialog's views exist, so setCustomView adds the list to the content
        // container immediately.
        initViews();
    }

    private void initViews() {
        listView = new ListView(getContext());
        this.setCustomView(listView);
        listView.setDividerHeight(0);
        Resources res = getContext().getResources();
        listView.setPadding(0, (int) res.getDimension(R.dimen.dialog_content_padding_top), 0, 0);
        listView.setOnItemClickListener(this);

        ItemAdapter adapter = new ItemAdapter();
        listView.setAdapter(adapter);
    }

    public void setSelectedItems(Map<Integer, String> selectedItems) {
        // A null or empty map is ignored and does not clear the current selection. Any other map
        // replaces the selection.
        if (selectedItems != null && selectedItems.size() > 0) {
            this.selectedItems.clear();
            this.selectedItems.putAll(selectedItems);
        }
    }

    public void selectItem(int index) {
        // Negative indices are ignored. Indices past the end are kept, though no row shows them.
        if (index >= 0) {
            selectedItems.put(index, "" + index);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the position: a first tap on position 3 adds 3 mapped to "3", and a second tap
        // removes it.
        if (!selectedItems.containsKey(position)) {
            selectedItems.put(position, "" + position);
        } else {
            selectedItems.remove(position);
        }

        ItemAdapter adapter = (ItemAdapter) parent.getAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPositiveClick() {
        // The dialog is dismissed and any positive listener runs before subclasses get the
        // selection. onSelected receives the dialog's own map, not a copy.
        super.onPositiveClick();
        this.onSelected(selectedItems);
    }

    public abstract void onSelected(Map<Integer, String> selected);

    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items == null ? 0 : items.length;
        }


        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag. It always resets the text and the
         * selected state, because a recycled row still carries another position's values.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(itemLayout == 0 ? R.layout.multiselect_dialog_list_item : itemLayout, null);
                holder.label = convertView.findViewById(R.id.content_item);
                holder.checkIcon = convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.label.setText((String) getItem(position));
            holder.checkIcon.setSelected(selectedItems.containsKey(position));
            return convertView;
        }
    }

    class ViewHolder {
        private TextView label;
        private ImageView checkIcon;
    }
}
