/*
 * Shows a plain message dialog by putting a browser_notitle_dialog view, which holds the message,
 * into the common dialog's custom view slot. setContent and setContentRes write to this class's
 * own text, so the base layout's body stays hidden, and the title row stays hidden unless a title
 * or icon is set.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.R;

public class NoTitleDialog extends CommonDialog {
    private String contentText;

    public NoTitleDialog(Context context) {
        this(context, R.style.BrowserDialog);
    }

    public NoTitleDialog(Context context, int theme) {
        super(context, theme);
    }

    public NoTitleDialog(Context context, String msg) {
        this(context, R.style.BrowserDialog);
        this.contentText = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.browser_notitle_dialog, null);
        setCustomView(contentView);
        TextView contentTextView = contentView.findViewById(R.id.content_text);
        // Empty text keeps whatever the layout defines. The lookup runs on the inflated view, so
        // the base layout's own content_text is untouched.
        if (!TextUtils.isEmpty(contentText)) {
            contentTextView.setText(contentText);
        }
    }

    @Override
    public CommonDialog setContent(String content) {
        this.contentText = content;
        return this;
    }

    @Override
    public CommonDialog setContentRes(int textId) {
        this.contentText = getContext().getText(textId).toString();
        return this;
    }
}
