package com.zalvilor.android.browser.markLock.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.markLock.CheckSecurityBirthActivity;
import com.zalvilor.android.browser.markLock.MarkLockPassActivity;
import com.zalvilor.android.browser.markLock.MarkLockSetActivity;

/**
 * Starts the lock flow that fits: with no lock set, a prompt to set one (MarkLockSetActivity);
 * with a lock, the unlock screen (MarkLockPassActivity); asked from the unlock screen, the
 * forgotten-password flow (CheckSecurityBirthActivity, then a new password). The flow's results
 * reach callback.
 */
public class MarkLockDialog {
    private final Context context;
    private final MarkLockCallback callback;

    public MarkLockDialog(Context context, MarkLockCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void show() {
        show(0);
    }

    /** mode: the entry (0 bookmarks, 1 downloads, 2 the download page's lock icon), passed on to the screens. */
    public void show(final int mode) {
        if (MarkLockManager.getInstance().isLockSet()) {
            if (context instanceof MarkLockPassActivity) {
                MarkLockCallback.register(MarkLockCallback.KEY_SET, callback);
                CheckSecurityBirthActivity.start(context, mode);
            } else {
                MarkLockCallback.register(MarkLockCallback.KEY_UNLOCK, callback);
                MarkLockPassActivity.start(context, mode);
            }
            return;
        }
        final boolean[] started = {false};
        new AlertDialog.Builder(context)
                .setTitle(R.string.lock_set_title)
                .setMessage(R.string.lock_set_prompt)
                .setPositiveButton(R.string.lock_set_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        started[0] = true;
                        MarkLockCallback.register(MarkLockCallback.KEY_SET, callback);
                        MarkLockSetActivity.start(context, false, mode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!started[0]) {
                            callback.onDismiss(false);
                        }
                    }
                })
                .show();
    }
}
