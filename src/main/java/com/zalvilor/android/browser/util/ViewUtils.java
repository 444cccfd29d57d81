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
}
