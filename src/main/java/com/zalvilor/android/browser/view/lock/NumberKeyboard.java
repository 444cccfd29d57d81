/*
 * Builds a four-row, three-column digit pad and keeps the digits typed so far in a buffer. Each
 * click either appends a digit or removes the last one. It then updates the attached
 * NumberPasswordProcessor's dot count and tells the listener the current text and whether LENGTH
 * digits are in. Both collaborators are optional and are set after construction. clear() empties
 * only the buffer, so a caller that also wants the dots reset must clear the processor too.
 */
package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

/** The number pad of the number password: digits 0-9 and delete, each key tagged with its char. */
public class NumberKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Read three chars per row: "123", "456", "789", " 0<". The space is a blank cell that gets no
     * click listener, and '<' becomes the delete key.
     */
    private static final String KEYS = "123456789 0<";

    /**
     * Digits typed so far; onClick keeps it no longer than NumberPasswordProcessor.LENGTH.
     */
    private final StringBuilder input = new StringBuilder();
    private NumberPasswordProcessor processor;
    private NumberInputListener listener;

    public NumberKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int i = row * 3; i < row * 3 + 3; i++) {
                char keyChar = KEYS.charAt(i);
                TextView key = new TextView(context);
                key.setText(keyChar == '<' ? context.getString(R.string.lock_delete) : String.valueOf(keyChar));
                // The tag holds a Character, which onClick unboxes to decide what the key does.
                key.setTag(keyChar);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(26);
                key.setPadding(0, 24, 0, 24);
                if (keyChar != ' ') {
                    key.setOnClickListener(this);
                }
                // Zero width with weight 1 splits each row into three equal columns.
                line.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPasswordProcessor(NumberPasswordProcessor processor) {
        this.processor = processor;
    }

    public void setOnNumberChangedListener(NumberInputListener listener) {
        this.listener = listener;
    }

    public void clear() {
        input.setLength(0);
    }

    @Override
    public void onClick(View v) {
        // Only the non-blank keys have this listener, so every tag seen here is a digit or '<'.
        char keyChar = (Character) v.getTag();
        if (keyChar == '<') {
            // A delete on empty input and a digit once LENGTH are in both return early, so neither
            // the dots nor the listener hear about a press that changed nothing.
            if (input.length() == 0) {
                return;
            }
            input.deleteCharAt(input.length() - 1);
        } else if (input.length() < NumberPasswordProcessor.LENGTH) {
            input.append(keyChar);
        } else {
            return;
        }
        if (processor != null) {
            processor.setCount(input.length());
        }
        if (listener != null) {
            // finished is true only while the length equals LENGTH, e.g. after the fourth digit
            // with LENGTH 4; a later delete reports false again.
            listener.onNumberChanged(input.toString(), input.length() == NumberPasswordProcessor.LENGTH);
        }
    }
}
