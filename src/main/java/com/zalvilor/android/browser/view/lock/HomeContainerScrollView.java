package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The browser's home page, which scrolls; onScrollAction is what a scroll of it starts.
 */
public class HomeContainerScrollView extends ScrollView {

    public Runnable onScrollAction;

    public HomeContainerScrollView(Context context) {
        super(context);
    }

    public HomeContainerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
