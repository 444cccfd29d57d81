package com.zalvilor.android.browser.config.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Shows a view as an in-app popup at the top of an activity's window and hides it. */
public class PopupHelper {

    static View shown;

    public static void show(View content, Activity host, int yOffsetPx) {
        if (shown != null) {
            hide(shown, host, false);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        params.topMargin = yOffsetPx;
        ((FrameLayout) host.getWindow().getDecorView()).addView(content, params);
        shown = content;
    }

    /** Removes the popup, at once or after fading it out. */
    public static void hide(final View content, Activity host, boolean delayed) {
        if (shown == content) {
            shown = null;
        }
        if (content.getParent() == null) {
            return;
        }
        if (!delayed) {
            ((ViewGroup) content.getParent()).removeView(content);
            return;
        }
        content.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
            }
        });
    }
}
