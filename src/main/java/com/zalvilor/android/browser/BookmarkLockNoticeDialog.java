/*
 * Shows a two-button alert with the lock-notice title and message and routes each button press to
 * an OnActionListener. Builder collects the context and listener, and show() builds and displays
 * the dialog in one step. Both buttons share one click handler that tells them apart by the button
 * constant.
 */
package com.zalvilor.android.browser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Shown when the lock is already set: the positive button goes on to the lock, the negative one
 * to the change of the security answer. The listener says what each does.
 */
public class BookmarkLockNoticeDialog {

    /**
     * Each callback gets the pressed button's view, and the dialog closes after either press, as
     * AlertDialog buttons do by default.
     */
    public interface OnActionListener {
        void onPositiveClick(View view);

        void onNegativeClick(View view);
    }

    public static class Builder {
        private final Context context;
        private OnActionListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(OnActionListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With no listener set, a press only closes the dialog.
                    if (listener == null) {
                        return;
                    }
                    // The cast holds because the dialog comes from the AlertDialog.Builder below.
                    // Only the positive and negative buttons are set, so the else branch is always
                    // the negative one.
                    View button = ((AlertDialog) dialog).getButton(which);
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        listener.onPositiveClick(button);
                    } else {
                        listener.onNegativeClick(button);
                    }
                }
            };
            new AlertDialog.Builder(context)
                    .setTitle(R.string.lock_notice_title)
                    .setMessage(R.string.lock_notice_message)
                    .setPositiveButton(R.string.lock_notice_password, onClick)
                    .setNegativeButton(R.string.lock_notice_change_answer, onClick)
                    .show();
        }
    }
}
