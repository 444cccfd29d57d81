package com.zalvilor.android.browser;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zalvilor.android.browser.view.ScrollThumbController;

/**
 * The browser's web view: on a page taller than the view, a scroll thumb shows while the page
 * scrolls, fades out after a while and can be dragged to scroll.
 */
public class BrowserWebView extends BaseWebView {

    private final ScrollThumbController scrollThumb;
    /** The gesture began on the thumb, so its events go to the thumb, not to the page. */
    private boolean thumbTouch;

    public BrowserWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scrollThumb = new ScrollThumbController(this, context, false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrollThumb.setEnabled(getContentHeight() * getScale() > getHeight());
        if (scrollThumb.getEnabled()) {
            scrollThumb.scheduleFadeOut();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        scrollThumb.drawThumb(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (!thumbTouch) {
            thumbTouch = scrollThumb.interceptTouchEvent(ev);
        }
        boolean handled = thumbTouch;
        if (thumbTouch) {
            scrollThumb.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            thumbTouch = false;
            // A move over the thumb holds it visible; once the finger is up it fades again.
            if (scrollThumb.isFadeActive()) {
                scrollThumb.setThumbVisible(true);
                scrollThumb.scheduleFadeOut();
            }
        }
        return handled || super.onTouchEvent(ev);
    }
}
