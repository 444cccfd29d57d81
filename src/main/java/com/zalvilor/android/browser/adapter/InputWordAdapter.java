/*
 * Lists InputWordBean rows in a RecyclerView, each showing the text typed. A tap on a row hands
 * the bean's content to the listener's onCandidateClicked, and a tap on its delete view hands the
 * bean's index to deleteHistory. The list is only replaced whole by setData, which redraws every
 * row. The adapter removes nothing itself, so after a delete the caller has to drop the record and
 * call setData with the new list.
 */
package com.zalvilor.android.browser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.InputWordBean;

import java.util.ArrayList;
import java.util.List;

/** The input history: a row a saved input; a tap opens it, its cross deletes it. */
public class InputWordAdapter extends RecyclerView.Adapter<InputWordAdapter.Holder> {

    public interface OnItemListener {
        void onCandidateClicked(String value);

        void deleteHistory(int id);
    }

    private final Context context;
    private List<InputWordBean> data = new ArrayList<>();
    private OnItemListener listener;

    public InputWordAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * The raw list is kept as given, not copied. Its elements are cast to InputWordBean only when
     * a row is bound, so a wrong element type fails then, and a null list fails in getItemCount.
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_input_word, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final InputWordBean bean = data.get(position);
        holder.word.setText(bean.getmInputWord());
        // Listeners are set again on each bind because rows are recycled; the final bean ties each
        // click to the item bound right now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the row or its delete view do nothing.
                if (listener != null) listener.onCandidateClicked(bean.getmContent());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.deleteHistory(bean.getmIndex());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView word;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            word = itemView.findViewById(R.id.input_word_text);
            delete = itemView.findViewById(R.id.input_word_delete);
        }
    }
}
