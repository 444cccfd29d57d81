package com.zalvilor.android.browser.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * View tree helpers.
 */
public class ViewUtils {

    /**
     * Every view of the type under the group (the group itself included), depth first.
     */
    public static List<View> findViewsByType(ViewGroup group, Class<? extends View> type) {
        List<View> found = new ArrayList<>();
        collect(group, type, found);
        return found;
    }

    private static void collect(View view, Class<? extends View> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    /** The height the view wants with no limits, measured even when it isn't attached. */
    public static int getViewHeight(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        return view.getMeasuredHeight();
    }
}
