/*
 * Adds a view straight to an activity's decor view, full width at the top with yOffset as its top
 * margin. Each shown view is recorded per activity so PopupPolicy can ask whether a popup is up.
 * hide detaches the view from whatever parent holds it.
 */
package com.zalvilor.android.browser.config.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.WeakHashMap;

/**
 * Shows a view as an in-app popup at the top of an activity's window, yOffset pixels down, and
 * hides it (at once, or after the current frame when delayed).
 */
public class PopupHelper {

    /**
     * Weak keys let a gone activity drop out; one view is kept per activity, so a second show
     * replaces the record.
     */
    private static final WeakHashMap<Activity, View> showing = new WeakHashMap<>();

    public static void show(View content, Activity host, int yOffset) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        params.topMargin = yOffset;
        ((ViewGroup) host.getWindow().getDecorView()).addView(content, params);
        showing.put(host, content);
    }

    public static void hide(final View content, final Activity host, boolean delayed) {
        Runnable remove = new Runnable() {
            @Override
            public void run() {
                if (content.getParent() != null) {
                    ((ViewGroup) content.getParent()).removeView(content);
                }
                // Forgets the view only if it is still the recorded one, so hiding an older popup
                // keeps a newer one on the same activity counted.
                if (showing.get(host) == content) {
                    showing.remove(host);
                }
            }
        };
        if (delayed) {
            // Posting defers the removal to the view's message queue instead of running it now.
            content.post(remove);
        } else {
            remove.run();
        }
    }

    static boolean isShowing(Activity host) {
        View view = showing.get(host);
        // True only while the recorded view is still attached; a view removed some other way stops
        // counting.
        return view != null && view.getParent() != null;
    }
}
