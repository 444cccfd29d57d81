/*
 * Gates a RecyclerView's touch handling behind one flag. While the flag is false, both the
 * intercept and the touch callbacks return false without reaching RecyclerView's logic, so drags
 * do not scroll the list and are not taken from child views.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A RecyclerView whose scrolling can be switched off (while a video plays full screen).
 */
public class DisableRecyclerView extends RecyclerView {

    private boolean enableScroll = true;

    public DisableRecyclerView(Context context) {
        super(context);
    }

    public DisableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Short-circuits: when scrolling is off, super is never called, so RecyclerView does not
        // start tracking the gesture.
        return enableScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return enableScroll && super.onTouchEvent(e);
    }
}
