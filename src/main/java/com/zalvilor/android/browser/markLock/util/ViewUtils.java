package com.zalvilor.android.browser.markLock.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ViewUtils {

    /** The activity a view lives in, or null. */
    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A view is locked while it can't be shown: off its window, or its activity gone or finishing. */
    public static boolean isViewLocked(View view) {
        Activity activity = getActivity(view);
        return view.getWindowToken() == null || activity == null || activity.isFinishing();
    }
}
