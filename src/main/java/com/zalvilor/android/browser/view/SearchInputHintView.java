/*
 * Lays out five equal-width tappable text cells holding common address parts and passes the tapped
 * text to a listener. The constructor builds the cells and routes every click to this view, which
 * reads back the cell's text. show and hide only toggle visibility, and hide also takes the row
 * out of layout.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A row of address parts to add to the typed text with a tap; shown while the field is empty. */
public class SearchInputHintView extends LinearLayout implements View.OnClickListener {

    public interface OnHintClickListener {
        void onHintClick(String hint);
    }

    private static final String[] HINTS = {"www.", "http://", "https://", ".com", "/"};
    private OnHintClickListener listener;

    public SearchInputHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (String hint : HINTS) {
            TextView view = new TextView(context);
            view.setText(hint);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(this);
            // A width of 0 with weight 1 makes the cells share the row evenly.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnHintClickListener(OnHintClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The hint is read from the tapped cell rather than looked up by index, so each cell
            // carries its own text.
            listener.onHintClick(((TextView) v).getText().toString());
        }
    }
}
