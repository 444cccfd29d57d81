/*
 * Draws a draggable scroll thumb over a BrowserWebView and turns drags on it into vertical scrolls
 * of that same view. The host must pass touches through interceptTouchEvent and onTouchEvent and
 * call drawThumb from its own draw pass. Nothing reacts unless setEnabled(true) was called and the
 * thumb is showing. The nested ThumbFader holds the shared state: a fade state machine (idle,
 * scheduled, fading) plus the current scroll fraction. scheduleFade posts it on a static Handler;
 * when it runs it sets up a 255-to-0 alpha interpolation that drawThumb steps each frame until it
 * ends. The platform scrollbars are turned off when a fade is scheduled and back on once drawThumb
 * finds the state idle.
 */
package com.zalvilor.android.browser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.zalvilor.android.browser.BrowserSettings;
import com.zalvilor.android.browser.BrowserWebView;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.util.DisplayUtils;

import java.lang.reflect.Method;

public class ScrollThumbController {

    private static final String TAG = "ScrollThumb";

    /**
     * Shared by every instance; each instance removes only its own fader's callbacks before
     * posting it again.
     */
    private static final Handler handler = new Handler();

    /**
     * Pixels the finger must move vertically from dragStartY before a pressed thumb may start a
     * drag.
     */
    private static final int DRAG_SLOP = 10;
    private float dragStartY;
    private boolean thumbPressed;
    private ThumbFader fader;

    private boolean enabled;
    private boolean highlighted;

    private Drawable normalThumb;
    private Drawable highlightThumb;
    private Rect thumbBounds;
    /**
     * Time of the last accepted move, used to drop moves that come too close together; downTime
     * and moveTime enforce the delay before a drag starts.
     */
    private long lastEventTime = 0;
    private long downTime;
    private long moveTime;
    private boolean dragging;

    /**
     * true 时滚动条在右侧（LTR），
     * false 时滚动条在左侧（RTL）.
     */

    private boolean scrollbarOnRight;
    /**
     * 当前滚动条位置，由布局方向 RTL 或者 LTR 决定.
     */
    private int layoutDirection = -1;

    /**
     * scroll bar thumb 的宽度
     */
    private final int barWidth;

    /**
     * scroll bar thumb 的高度
     */
    private final int barHeight;

    /**
     * 需要安装滚动条的 WebView
     */
    private final BrowserWebView webView;

    /**
     * 需要安装滚动条的 ViewGroup
     */
    private final ViewGroup scrollContainer;

    private final Context context;

    /**
     * thumb 与边缘的间距
     */
    private int thumbMargin;

    /**
     * 最小滚动速度
     */
    private static int MIN_SCROLL_SPEED = 3500;

    /**
     * 判断我们的FlingScrollView是否需要滚动
     */
    public static boolean isFlingScrollable(BrowserWebView webView, ViewGroup scrollContainer, float velocityX) {
        // True only when the absolute velocity reaches MIN_SCROLL_SPEED and the content height is
        // at least the container height; for example, velocity -4000 with content 3000 and height
        // 1000 passes.
        return MIN_SCROLL_SPEED <= Math.abs(velocityX) && webView.getContentHeight() >= scrollContainer.getHeight();
    }

    /**
     * These are static and rewritten by every constructor. ThumbFader reads them to convert a raw
     * touch Y into a track offset: the status bar always, the toolbar when it is on top.
     */
    private static int STATUS_BAR_HEIGHT;
    private static int TOOLBAR_HEIGHT;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setThumbMargin(int margin) {
        this.thumbMargin = margin;
    }

    public boolean getThumbPressed() {
        return thumbPressed;
    }

    public boolean isFadeActive() {
        // Scheduled or fading both count as active, so once the fade returns to idle the touch
        // handlers and isDragging ignore all input until another fade is scheduled.
        return this.fader.fadeState != ThumbFader.STATE_IDLE;
    }

    /**
     * Static, so the new threshold applies to every instance.
     */
    public static void setMinScrollSpeed(int minScrollSpeed) {
        MIN_SCROLL_SPEED = minScrollSpeed;
    }

    /**
     * @param webView The view this scroll thumb controller is acting upon.
     * @param context 视图上下文
     * @param overlay 是否使用高亮滑块
     */
    public ScrollThumbController(BrowserWebView webView, Context context, boolean overlay) {
        super();
        this.webView = webView;
        // Both fields refer to the same view; the container name is used for layout and scrolling
        // calls, the web view for content height and scale.
        this.scrollContainer = webView;
        this.context = context;
        // These statics are overwritten on each construction, so the most recently built
        // controller's context decides the values for all instances.
        STATUS_BAR_HEIGHT = DisplayUtils.getStatusBarHeight(this.context);
        TOOLBAR_HEIGHT = this.context.getResources().getDimensionPixelOffset(R.dimen.toolbar_height);
        barWidth = (int) context.getResources().getDimension(R.dimen.scroll_thumb_bar_width);
        barHeight = (int) context.getResources().getDimension(R.dimen.scroll_thumb_bar_height);

        highlighted = overlay;

        normalThumb = context.getResources().getDrawable(R.drawable.scroll_thumb);
        highlightThumb = context.getResources().getDrawable(R.drawable.scroll_thumb);

        // Default gap in pixels, used for the thumb's inset, its clamping and its enlarged touch
        // area.
        thumbMargin = 5;
        updateLayoutDirection(this.scrollContainer.getVerticalScrollbarPosition());
        // Creates the fader and an empty thumbBounds now, so touch and draw calls never see them
        // null.
        initThumbDrawable();
    }

    public void setHighlighted(boolean highlighted) {
        if (this.highlighted == highlighted) {
            return;
        }

        this.highlighted = highlighted;
        // The drawable is swapped only on a real change; its alpha is set again on the next draw.
        fader.thumbDrawable = this.highlighted ? highlightThumb : normalThumb;
    }

    private void updateLayoutDirection(int scrollbarPosition) {
        int resolved;
        int resolvedLayoutDirection;
        // The default position is resolved through View's isLayoutRtl, looked up by reflection;
        // any failure, including a missing method, falls back to the right side.
        if (scrollbarPosition == View.SCROLLBAR_POSITION_DEFAULT) {
            /**
             *  没有明确的滚动条位置设置时，使用布局方向确定 scroll bar 的位置:
             *  RTL 时为 {@link View#SCROLLBAR_POSITION_LEFT}，
             *  否则为 {@link View#SCROLLBAR_POSITION_RIGHT}.
             */

            try {
                ClassLoader classLoader = this.getClass().getClassLoader();
                Class<?> clazz = classLoader.loadClass("android.view.View");
                Method method = clazz.getMethod("isLayoutRtl");
                boolean isLayoutRtl = (Boolean) method.invoke(this.scrollContainer);
                if (isLayoutRtl) {
                    resolvedLayoutDirection = View.SCROLLBAR_POSITION_LEFT;
                } else {
                    resolvedLayoutDirection = View.SCROLLBAR_POSITION_RIGHT;
                }
            } catch (Exception e) {
                resolvedLayoutDirection = View.SCROLLBAR_POSITION_RIGHT;
            }

            resolved = resolvedLayoutDirection;
        } else {
            resolved = scrollbarPosition;
        }
        // layoutDirection starts at -1, so the first call always sets scrollbarOnRight; later
        // calls with the same result change nothing.
        if (layoutDirection != resolved) {
            layoutDirection = resolved;
            scrollbarOnRight = resolved != View.SCROLLBAR_POSITION_LEFT;
        }

    }

    private void clearThumbPressed() {
        this.thumbPressed = false;
    }

    private void setThumbPressed() {
        this.thumbPressed = true;
    }

    public boolean interceptTouchEvent(MotionEvent ev) {
        // 确保滚动条已初始化且可用
        if (!getEnabled() || !isFadeActive()) {
            return false;
        }

        ThumbFader fader = this.fader;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The gesture is claimed only when it starts on the thumb; the start Y and down
                // time recorded here gate the drag later in onTouchEvent.
                if (isTouchOnThumb(ev.getX(), ev.getY())) {
                    this.dragStartY = ev.getY();
                    this.downTime = ev.getDownTime();
                    this.lastEventTime = ev.getDownTime();
                    setThumbPressed();
                    // Switches the fader to touch-offset mode, so the fraction follows the
                    // finger's screen Y instead of the scroll position.
                    fader.setUseTopOffset(true);
                    return true;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                clearThumbPressed();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Moving off the thumb releases the press and returns to scroll-position mode;
                // moving on it cancels any queued fade and holds the thumb opaque.
                if (!isTouchOnThumb(ev.getX(), ev.getY())) {
                    clearThumbPressed();
                    fader.setUseTopOffset(false);
                } else {
                    setThumbVisible(false);
                }

                break;
            }
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        if (!getEnabled() || !isFadeActive()) {
            return false;
        }

        ThumbFader fader = this.fader;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Ends any drag; returns true only when a press was active, so the host consumes
                // the release that closes a thumb gesture.
                dragging = false;
                fader.setUseTopOffset(false);
                if (thumbPressed) {
                    clearThumbPressed();
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 忽略与上一事件间隔小于 10ms 的 ACTION_MOVE
                if (Math.abs(lastEventTime - ev.getEventTime()) < 10) {
                    return false;
                }
                // Only accepted moves update this time, so a burst of moves under 10 ms apart is
                // reduced to roughly one per 10 ms.
                lastEventTime = ev.getEventTime();
                // A drag starts once the finger has passed DRAG_SLOP and more than 100 ms have
                // passed since the down; with a down at 1000 and a move at 1050 it stays off, but
                // since dragging is still false a later move at 1150 turns it on.
                if (thumbPressed && Math.abs(ev.getY() - dragStartY) > DRAG_SLOP) {
                    if (!this.dragging) {
                        this.moveTime = ev.getEventTime();
                        this.dragging = this.moveTime - this.downTime > 100;
                    }
                }
                if (fader.fadeState != ThumbFader.STATE_IDLE) {
                    // Each accepted move pushes the fade back, so the thumb stays visible while
                    // the user keeps moving.
                    scheduleFadeOut();
                }
                if (this.dragging && thumbPressed) {
                    // Raw Y is in screen coordinates; computeScrollFraction removes the status bar
                    // and, when it is on top, the toolbar height before dividing by the track
                    // height.
                    scrollToFraction(fader.computeScrollFraction(ev.getRawY()));
                    return true;
                }
                break;
            }
        }
        return false;
    }

    public boolean isDragging() {
        return getEnabled() && isFadeActive() && this.dragging;
    }

    private void scrollToFraction(float scrollFraction) {
        // The range is the scaled content height minus the visible height; for example, content
        // 5000 at scale 1 in a 1000 px view with fraction 0.22 scrolls to Y 880.
        float range = webView.getContentHeight() * webView.getScale() - scrollContainer.getHeight();
        scrollContainer.scrollTo(scrollContainer.getScrollX(),
                (int) (range * scrollFraction));
    }

    /**
     * 给定的坐标是否在thumb布局上或附近?
     *
     * @param x X 坐标参考view坐标系.
     * @param y Y 坐标参考view坐标系.
     */
    private boolean isTouchOnThumb(float x, float y) {
        return isWithinHorizontalBounds(x)
                && isWithinVerticalBounds(y);
    }

    /**
     * 给定横坐标是否在thumb 水平布局上或附近
     */
    private boolean isWithinHorizontalBounds(float x) {
        Rect thumbBounds = this.thumbBounds;

        // thumbBounds is stored in scrolled coordinates, so the touch X is shifted by the scroll
        // offset before comparing.
        float realX = x + scrollContainer.getScrollX();

        // Only one edge is tested: on the right side any point from the thumb's left edge outward
        // counts, on the left side any point up to its right edge.
        return scrollbarOnRight ? realX >= thumbBounds.left : realX <= thumbBounds.right;
    }

    /**
     * 给定纵坐标是否在thumb 垂直布局上或附近
     */
    private boolean isWithinVerticalBounds(float y) {
        Rect thumbBounds = this.thumbBounds;
        float touchY = y + scrollContainer.getScrollY();
        float minY;
        // The touch area reaches three margins below the thumb and two above, except near the top;
        // with margin 5 and top 12, 12 - 15 is below 0, so nothing is added above and the area is
        // 12 to bottom + 15.
        if (thumbBounds.top - thumbMargin * 3 < 0) {
            minY = thumbBounds.top;
        } else {
            minY = thumbBounds.top - thumbMargin * 2;
        }
        float maxY = thumbBounds.bottom + thumbMargin * 3;
        return (touchY >= minY && touchY <= maxY);
    }

    /**
     * 以默认延迟安排 thumb 的淡出
     */
    public boolean scheduleFadeOut() {
        // fadeOutDelay is three times the platform's scroll default delay; returns false when no
        // fader exists or fading is disabled.
        return this.fader != null && scheduleFade(this.fader.fadeOutDelay, true);
    }

    public boolean scheduleSlowFadeOut() {
        // Waits four times the normal delay before the fade begins.
        return this.fader != null && scheduleFade(4 * this.fader.fadeOutDelay, true);
    }

    /**
     * 在指定延迟后安排 thumb 的淡出
     */
    public boolean scheduleFadeAfter(int delay) {
        return scheduleFade(delay, true);
    }

    /**
     * 安排 thumb 淡出，可选择立即重绘
     */
    public boolean scheduleFade(int delay, boolean invalidate) {
        ThumbFader fader = this.fader;
        if (fader == null || !fader.fadeEnabled) {
            return false;
        }

        // 延迟初始化
        if (fader.thumbDrawable == null) {
            // Covers a drawable that is still unset, so the next draw has something to paint.
            fader.thumbDrawable = highlighted ? highlightThumb : normalThumb;
        }

        if (invalidate) {
            // postInvalidate queues a redraw, so drawThumb paints the thumb at full alpha while
            // the fade waits.
            scrollContainer.postInvalidate();
        }

        // The start time uses the animation clock, which shares the uptime base that postAtTime
        // expects.
        fader.fadeStartTime =
                AnimationUtils.currentAnimationTimeMillis() + delay;
        fader.fadeState = ThumbFader.STATE_SCHEDULED;

        // Removing the pending run first means only the latest request counts; repeated calls keep
        // moving the fade start later.
        handler.removeCallbacks(fader);
        handler.postAtTime(fader, fader.fadeStartTime);
        // The platform scrollbars stay off while the custom thumb is shown.
        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        return true;
    }

    public void setThumbVisible(boolean visible) {
        ensureFader();
        // False disables fading, cancels a queued fade and leaves the state at SCHEDULED, so the
        // thumb stays fully opaque. True goes idle, which stops drawing.
        this.fader.fadeEnabled = visible;
        if (visible) {
            this.fader.fadeState = ThumbFader.STATE_IDLE;
        } else {
            handler.removeCallbacks(this.fader);
            this.fader.fadeState = ThumbFader.STATE_SCHEDULED;
        }
    }

    private void initThumbDrawable() {
        // Safe to call more than once: the fader is created only once, and an existing drawable is
        // kept.
        ensureFader();
        // 延迟初始化
        if (fader.thumbDrawable == null) {
            fader.thumbDrawable = highlighted ? highlightThumb : normalThumb;
        }
    }

    private void ensureFader() {
        if (fader == null) {
            // thumbBounds starts empty and is replaced on each draw, so hit tests before the first
            // draw use a zero rectangle.
            fader = new ThumbFader(ViewConfiguration.get(context), scrollContainer, webView);
            thumbBounds = new Rect();
        }
    }

    private ThumbFader getFader() {
        ensureFader();
        return fader;
    }

    /**
     * Runs on each host draw: it advances the fade, recomputes the thumb's bounds from the scroll
     * fraction, stores them for hit testing and paints the drawable.
     */
    public final void drawThumb(Canvas canvas) {
        ThumbFader fader = this.fader;
        if (fader == null || !getEnabled()) {
            return;
        }
        int state = fader.fadeState;
        // 空闲时恢复原生滚动条，停止绘制
        if (state == ThumbFader.STATE_IDLE) {
            this.webView.setHorizontalScrollBarEnabled(true);
            this.webView.setVerticalScrollBarEnabled(true);
            return;
        }
        boolean needInvalidateRegion = false;
        switch (state) {
            case ThumbFader.STATE_FADING: {
                // A one-element buffer reused across frames for the interpolated alpha.
                if (fader.alphaValues == null) {
                    fader.alphaValues = new float[1];
                }
                float[] alphaValue = fader.alphaValues;
                // Samples the interpolator at the current animation time; once the time passes the
                // second keyframe it reports FREEZE_END, the state drops to idle, and the next
                // draw turns the platform scrollbars back on.
                Interpolator.Result result = fader.alphaInterpolator
                        .timeToValues(alphaValue);
                if (result == Interpolator.Result.FREEZE_END) {
                    this.fader.fadeState = ThumbFader.STATE_IDLE;
                } else {
                    fader.thumbDrawable.setAlpha(Math.round(alphaValue[0]));
                }
                // The region is invalidated for every fading frame, including the last, so the
                // next frame is drawn and can reach idle.
                needInvalidateRegion = true;
                break;
            }
            default: {
                // A scheduled thumb is drawn fully opaque until the fader's run starts the fade.
                fader.thumbDrawable.setAlpha(255);
                break;
            }
        }
        Drawable thumbDrawable = fader.thumbDrawable;
        int thumbDrawWidth = barWidth;
        int containerEnd = scrollContainer.getWidth();
        int containerStart = scrollContainer.getScrollX();
        int containerTop = scrollContainer.getScrollY();

        // 未拖动 thumb 时按当前滚动位置计算比例
        if (!fader.getUseTopOffset()) {
            fader.computeScrollFraction(containerTop);
        }
        final float scrollYFract = fader.getScrollFraction();
        float trackTop = scrollContainer.getTop();
        // Subtracting the bar height keeps the thumb inside the track: at fraction 1 its bottom
        // lines up with the container's measured bottom.
        float thumbDrawHeight = scrollContainer.getMeasuredHeight() - trackTop - barHeight;
        // For example, a fraction of 0.5, top 0, measured height 1000 and bar height 100 give an
        // offset of 450.
        float rawThumbOffset = scrollYFract * thumbDrawHeight + trackTop;
        final int thumbOffset = (int) rawThumbOffset;
        // On the right the thumb sits one bar width plus the margin in from the visible right
        // edge; on the left it sits one margin in from the visible left edge.
        int left = scrollbarOnRight ? containerStart + containerEnd - (thumbDrawWidth + thumbMargin)
                : containerStart + thumbMargin;
        int top = containerTop + thumbOffset;
        int right = left + thumbDrawWidth;
        int bottom = top + barHeight;
        // Keeps the thumb at least one margin below Y 0 of the content; this only takes effect
        // near the very top of the page.
        if (top < thumbMargin) {
            top = thumbMargin;
            bottom = top + barHeight;

        }
        // Keeps the thumb's bottom one margin above the end of the scaled content.
        if (bottom > webView.getContentHeight() * webView.getScale() - thumbMargin) {
            bottom = (int) (webView.getContentHeight() * webView.getScale()) - thumbMargin;
            top = bottom - barHeight;
        }
        // Stored before the overscroll adjustment below, so during overscroll the touch area can
        // differ from where the thumb is drawn.
        thumbBounds = new Rect(left, top, right, bottom);
        // 以下代码解决overscroll状态时滑块问题
        if (webView.getContentHeight() * webView.getScale() < webView.getHeight() + webView.getScrollY()) {
            bottom = (int) (webView.getContentHeight() * webView.getScale());
            top = bottom - barHeight;
        }
        drawThumbBounds(canvas, thumbDrawable, left, top, right, bottom);
        if (needInvalidateRegion) {
            // 淡出过程中持续重绘 thumb 区域
            scrollContainer.invalidate(left, top, right, bottom);
        }

    }

    /**
     * 在给定边界内绘制 thumb
     */
    private void drawThumbBounds(Canvas canvas, Drawable drawable, int left,
                                 int top, int right, int bottom) {
        drawable.setBounds(left, top, right, bottom);
        drawable.draw(canvas);
    }

    /**
     * Shared between the controller and the Handler: the controller writes the schedule and reads
     * the state and alpha while drawing, and run turns a due schedule into a fade.
     */
    private static class ThumbFader implements Runnable {
        public Drawable thumbDrawable;
        /**
         * 是否启用滚动条淡出效果
         */
        public boolean fadeEnabled = true;
        /**
         * 空闲状态，滚动条有恒定的不透明度
         */
        public static final int STATE_IDLE = 0;
        /**
         * 显示并等待调度淡出
         */

        public static final int STATE_SCHEDULED = 1;
        /**
         * 逐渐透明
         */
        public static final int STATE_FADING = 2;

        /**
         * Written by the scheduling methods, setThumbVisible, drawThumb and run.
         */
        public int fadeState;
        public long fadeStartTime;
        /**
         * 从fadeStarttime开始控制透明度的对象
         */
        public final Interpolator alphaInterpolator = new Interpolator(1, 2);
        /**
         * alphaInterpolate生成的alpha值
         */
        public float[] alphaValues;

        public int fadeOutDelay;
        public int fadeDuration;
        private float scrollFraction;
        private boolean useTopOffset = false;

        private static final float[] ALPHA_VISIBLE_KEYFRAMES = {255.0f};
        private static final float[] ALPHA_HIDDEN_KEYFRAMES = {0.0f};
        private ViewGroup container;
        private BrowserWebView webView;
        private float containerTop;
        private float trackHeight;

        public ThumbFader(ViewConfiguration configuration, ViewGroup container, BrowserWebView webView) {
            fadeState = STATE_IDLE;
            // Both timings are multiples of platform values: three times the scroll default delay
            // before fading, and four times the scrollbar fade duration for the fade itself.
            fadeOutDelay = ViewConfiguration.getScrollDefaultDelay() * 3;
            fadeDuration = ViewConfiguration.getScrollBarFadeDuration() * 4;
            this.container = container;
            this.webView = webView;
            // Starting geometry only; computeScrollFraction reads it again on every call.
            containerTop = this.container.getTop();
            trackHeight = this.container.getMeasuredHeight() - containerTop;
        }

        /**
         * 计算fling 停留处在滚动thumb的的比例距离
         */
        public float computeScrollFraction(float offset) {
            // 显示区域高度
            containerTop = container.getTop();
            trackHeight = container.getMeasuredHeight() - containerTop;
            int containerHeight = container.getHeight();
            float scale = webView.getScale();
            // Used only in scroll-position mode, where the offset is the container's scroll Y.
            float range = webView.getContentHeight() * scale - containerHeight;
            // With a touch offset the status bar is subtracted first, and the toolbar too when it is
            // on top. For example, (300 - 56 - 24) / 1000 gives 0.22. Either way, the result is
            // clamped to the range 0..1.
            if (useTopOffset) {
                if (BrowserSettings.getInstance().isToolbarOnBottom()) {
                    scrollFraction = (offset - STATUS_BAR_HEIGHT) / trackHeight;
                } else {
                    scrollFraction = (offset - TOOLBAR_HEIGHT - STATUS_BAR_HEIGHT) / trackHeight;
                }
            } else {
                // In scroll-position mode the offset is the scroll Y; for example, 880 out of a
                // range of 4000 gives 0.22.
                scrollFraction = offset / range;
            }
            if (scrollFraction <= 0) {
                scrollFraction = 0;
            }
            if (scrollFraction >= 1) {
                scrollFraction = 1;
            }
            // The value is also kept for getScrollFraction, which drawThumb reads after updating
            // or in place of updating.
            return scrollFraction;
        }

        public float getScrollFraction() {
            return scrollFraction;
        }

        public void setUseTopOffset(boolean useTopOffset) {
            this.useTopOffset = useTopOffset;
        }

        public boolean getUseTopOffset() {
            return useTopOffset;
        }

        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            // Does nothing if it runs before the scheduled start time.
            if (now >= fadeStartTime) {
                // 滚动条保持当前透明度，直到开始
                int nowInt = (int) now;
                Interpolator interpolator = alphaInterpolator;
                // The keyframes are placed at the current time and fadeDuration later, so
                // timeToValues in drawThumb interpolates the alpha from 255 down to 0 over that
                // span.
                interpolator.setKeyFrame(0, // fill in the first keyframe
                        nowInt,                     // at the current time
                        ALPHA_VISIBLE_KEYFRAMES);    // with the current alpha
                interpolator.setKeyFrame(1, // fill in the second keyframe
                        nowInt + fadeDuration,      // at the future time
                        ALPHA_HIDDEN_KEYFRAMES);     // with zero alpha
                // drawThumb sees this state on the redraw requested below and starts stepping the
                // alpha.
                fadeState = STATE_FADING;

                container.invalidate();
            }
        }

    }

}
