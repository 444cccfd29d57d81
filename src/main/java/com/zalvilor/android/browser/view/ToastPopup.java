/*
 * Shows a full-width popup at the bottom of the screen with a message and an action label, built
 * as a chain of setters that return the same instance. The constructor inflates the layout and
 * sets up the PopupWindow. Callers set the text and listeners, then call showAt to display it and
 * dismissPopup to close it.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.DisplayUtils;

/**
 * 带有动作按钮的吐司弹框
 */

public class ToastPopup {

    private View contentView;
    private TextView messageText;
    private TextView actionButton;
    private PopupWindow popupWindow;

    public ToastPopup(Context context) {
        contentView = View.inflate(context, R.layout.toast_pop_view, null);
        messageText = contentView.findViewById(R.id.toast_text);
        actionButton = contentView.findViewById(R.id.toast_text_button);
        // The window spans the full screen width, wraps its height and takes focus.
        popupWindow = new PopupWindow(contentView, DisplayUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // An empty bitmap drawable is set as the window background before the push-from-bottom
        // animation style.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.popwindow_push_bottom);
    }

    public void showAt(View view, int redirectBottomHeight) {
        if (view == null) {
            return;
        }
        // The bottom offset adds the navigation bar height to the caller's extra height, so the
        // popup sits above the navigation bar.
        int navigationBar = DisplayUtils.getNavigationBarHeight(PrivacyBrowserApplication.getInstance().getApplicationContext());
        // In landscape the popup is shifted left by the status bar height; in portrait it is not
        // shifted.
        int offset = view.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? -DisplayUtils.getStatusBarHeight(PrivacyBrowserApplication.getInstance().getApplicationContext()) : 0;
        popupWindow.showAtLocation(view, Gravity.BOTTOM, offset, navigationBar + redirectBottomHeight);
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    public ToastPopup setMessage(int resId) {
        messageText.setText(resId);
        return this;
    }

    public ToastPopup setActionText(int resId) {
        actionButton.setText(resId);
        return this;
    }

    public ToastPopup setActionListener(View.OnClickListener listener) {
        // The listener goes on the whole content view, so a tap anywhere in the popup triggers it,
        // not only on the action text.
        contentView.setOnClickListener(listener);
        return this;
    }

    public ToastPopup setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
        return this;
    }

}
