/*
 * A scroll view that runs onScrollAction when the user, already at the bottom, drags upward by
 * more than an eighth of its height. done is reset on each ACTION_DOWN, so the action fires at
 * most once per gesture. Normal scrolling still gets every event.
 */
package com.zalvilor.android.browser.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** The browser's home page; a pull upward past its end runs onScrollAction, once a gesture. */
public class HomeContainerScrollView extends ScrollView {

    public Runnable onScrollAction;

    private float downY;
    private boolean done;

    public HomeContainerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            done = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && !done && !canScrollVertically(1)
                && downY - ev.getY() > getHeight() / 8f && onScrollAction != null) {
            // For example, in an 800 px view the finger must move more than 100 px up from where
            // it went down, while canScrollVertically(1) is false.
            done = true;
            onScrollAction.run();
        }
        return super.onTouchEvent(ev);
    }
}
