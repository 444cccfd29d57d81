/*
 * Runs a floating hot-links entry view that is added to each BrowserActivity's decor view and
 * slides sideways. At translationX hiddenOffset only the icon strip shows, at 0 the two feedback
 * buttons show, and any value between means a slide or drag is under way. registerCallbacks wires
 * up lifecycle, time-tick, page-scroll and visit-count listeners. These refresh the hot-link
 * cache, reveal the entry when the scrolled page matches currentUrl, pop a fake push card built
 * from one unseen section, or slide out a news tip. All state is static and shared: weak
 * references to the entry and fake-push views, the current page URL, and runnables posted on one
 * Handler that BrowserActivity creation and destruction cancel. Views are always re-fetched
 * through getEntryView, which returns null once the view is collected or its activity is
 * finishing.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.app.AppInstallTracker;
import com.ralrobex.spaceplus.browser.independent.imageload.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.imageload.AnimatorHelper;
import com.ralrobex.spaceplus.browser.independent.imageload.TimeTickReceiver;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.BrowserState;
import com.zalvilor.android.browser.UrlUtils;
import com.zalvilor.android.browser.UiController;
import com.zalvilor.android.browser.config.ConfigFlags;
import com.zalvilor.android.browser.config.TodaySpStore;
import com.zalvilor.android.browser.config.callback.Callback;
import com.zalvilor.android.browser.config.popup.PopupHelper;
import com.zalvilor.android.browser.config.popup.PopupPolicy;
import com.zalvilor.android.browser.markLock.util.ViewUtils;
import com.zalvilor.android.browser.news.NewsManager;
import com.zalvilor.android.browser.bean.NewsListBean;
import com.zalvilor.android.browser.util.DateFormats;
import com.zalvilor.android.browser.util.DisplayUtils;
import com.zalvilor.android.browser.util.NetworkUtils;
import com.zalvilor.android.browser.util.PreferenceHelper;
import com.zalvilor.android.browser.view.lock.HomeContainerFrameLayout;
import com.zalvilor.android.browser.view.lock.HomeContainerScrollView;
import com.allerio.privatebrowser.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class HotUrlEntryManager {

    /**
     * Both times are set by the entry icon's touch listener, and their difference decides whether
     * it consumes the event. Example: down at 1000 ms and up at 1500 ms gives 500, which is over
     * 300, so the event is consumed. Down at 1000 and up at 1200 gives 200, so false is returned.
     * During a new gesture touchUpTime still holds the previous up time, which is smaller than the
     * new down time, so the difference is negative and false is returned.
     */
    static long touchDownTime = 0;
    static long touchUpTime = 0;

    /**
     * Weak reference to the floating entry view. It is cleared on both BrowserActivity creation
     * and destruction, so the next resume inflates and adds a fresh view.
     */
    private static WeakReference<View> entryViewRef;

    /**
     * Normalized URL of the page the user may rate. Non-null is exactly what hasUrl tests, and the
     * scroll listener relies on it before calling equals. Feedback, hiding, news tips and a page
     * mismatch all reset it to null.
     */
    private static String currentUrl;

    /**
     * Translation computed by the last drag step; entryY is persisted on ACTION_UP and restored as
     * translationY when the entry is next added.
     */
    private static int entryX, entryY;

    /**
     * Weak reference to the current fake push popup content, read by hideFakePushTask and reset
     * alongside the entry on activity creation and destruction.
     */
    private static WeakReference<View> fakePushViewRef;

    /**
     * Id stamped onto the inflated news tip so hideNewsTipTask can find it again through
     * findViewById on the current activity.
     */
    private static final int newsTipViewId = R.id.news_tip_view_id;

    /**
     * Calls loadNewsTip only while a current BrowserActivity exists.
     */
    private static final Runnable showNewsTask = new Runnable() {
        @Override
        public void run() {
            if (BrowserActivity.getCurrent() == null) {
                return;
            }
            loadNewsTip();
        }
    };
    /**
     * Posted 1 s after a BrowserActivity is created with cached news on first run, opening the
     * list with source 5. onActivityDestroyed removes it so it cannot fire after the screen is
     * gone.
     */
    private static final Runnable launchHotUrlTask = new Runnable() {
        @Override
        public void run() {
            if (BrowserActivity.getCurrent() == null) {
                return;
            }
            launchHotUrlActivity(BrowserActivity.getCurrent(), HotUrlActivity.SOURCE_TYPE_5);
        }
    };

    //条目view的宽
    private static final int entryWidth = DisplayUtils.dpToPx(44);
    /**
     * Used by moveEntry to offset the finger's raw Y when computing translationY. With entryWidth
     * 44 dp and hiddenOffset 144 dp, expandedWidth is 188 dp, which is 376 px at density 2.
     */
    private static final int entryHeight = DisplayUtils.dpToPx(56);
    //隐藏在屏幕右边时，距离屏右边缘的距离
    private static final int hiddenOffset = DisplayUtils.dpToPx(144);
    //展开时 条目view的宽
    private static final int expandedWidth = entryWidth + hiddenOffset;

    /**
     * Created when the class loads, on that thread's looper. Every delayed task goes through this
     * one handler so removeCallbacks can cancel each by its Runnable instance.
     */
    private static final Handler handler = new Handler();
    /**
     * Posted by scheduleHideEntry. It drops the URL first so scroll events stop trying to re-show
     * the entry, then slides the entry back to hiddenOffset.
     */
    private static final Runnable hideEntryTask = new Runnable() {
        @Override
        public void run() {
            clearUrl();
            animateEntry(false);
        }
    };

    /**
     * Auto-dismisses the fake push 3400 ms after showFakePush. If the view was collected or its
     * activity is finishing, it only drops the reference instead of touching the popup.
     */
    private static final Runnable hideFakePushTask = new Runnable() {
        @Override
        public void run() {

            if (fakePushViewRef == null) {
                return;
            }
            View view = fakePushViewRef.get();
            if (view == null) {
                return;
            }

            // The cast holds because showFakePush inflates the content with the BrowserActivity as
            // its context.
            if (((Activity) view.getContext()).isFinishing()) {
                fakePushViewRef.clear();
                return;
            }
            hideFakePush(view, true);
        }
    };

    /**
     * Set just before a news tip is shown and reset only when a new BrowserActivity is created, so
     * each activity instance gets at most one tip.
     */
    private static boolean newsShown = false;

    /**
     * Refreshes the cache at once on Wi-Fi, then installs every listener the entry needs. Each
     * listener reads the shared static state, so they all act on whichever entry view is current.
     */
    public static void registerCallbacks() {
        if (NetworkUtils.isWifiConnected()) {
            HotUrlManager.refresh(false);
        }

        ActivityTracker.registerCallback(new ActivityTracker.ActivityCallbacksAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                // Only BrowserActivity hosts the entry, so other activities are ignored here and
                // in the other callbacks.
                if (!(activity instanceof BrowserActivity)) {
                    return;
                }

                ((BrowserActivity) activity).setVisibilityListener(new UiController.VisibilityListener() {

                    @Override
                    public void onHide() {
                        // Fades only when the entry is collapsed at rest and no page is waiting
                        // for a rating. An expanded entry, or one mid-slide or mid-drag, keeps its
                        // opacity so its buttons stay usable.
                        if (!hasUrl() && !isInMiddle() && !isExpanded()) {
                            fadeEntry(false);
                        }
                    }

                    @Override
                    public void onShow() {
                        if (!hasUrl() && !isInMiddle() && !isExpanded()) {
                            fadeEntry(true);
                        }
                    }

                    @Override
                    public void onShowAgain() {
                        if (!hasUrl() && !isInMiddle() && !isExpanded()) {
                            fadeEntry(true);
                        }
                    }
                });
                ((HomeContainerScrollView) activity.findViewById(R.id.homepage_scrollview)).onScrollAction = new Runnable() {
                    @Override
                    public void run() {
                        if (HotUrlManager.hasCache()) {
                            launchHotUrlActivity(BrowserActivity.getCurrent(), HotUrlActivity.SOURCE_TYPE_4);
                        }
                    }
                };
                // The floating entry, once per browser screen; hidden until today's hot links are
                // cached (showEntry).
                if (getEntryView() == null) {
                    // getEntryView also returns null when the previous activity is finishing, so a
                    // new screen always gets its own view.
                    addEntryView(activity);
                    if (getEntryView() != null && !HotUrlManager.isCacheToday()) {
                        getEntryView().setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (!(activity instanceof BrowserActivity)) {
                    return;
                }

                // Drops every view reference and cancels every pending task so no runnable touches
                // the destroyed window. newsShown is left as is here.
                if (entryViewRef != null) {
                    entryViewRef.clear();
                }
                entryViewRef = null;
                handler.removeCallbacks(hideEntryTask);
                clearUrl();

                handler.removeCallbacks(hideFakePushTask);
                if (fakePushViewRef != null) {
                    fakePushViewRef.clear();
                }
                fakePushViewRef = null;

                handler.removeCallbacks(hideNewsTipTask);

                handler.removeCallbacks(launchHotUrlTask);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                // Runs the same reset as destruction and also re-arms newsShown, so state from an
                // earlier BrowserActivity instance does not carry over to the new one.
                if (activity instanceof BrowserActivity) {
                    handler.removeCallbacks(hideFakePushTask);
                    if (fakePushViewRef != null) {
                        fakePushViewRef.clear();
                    }
                    fakePushViewRef = null;

                    if (entryViewRef != null) {
                        entryViewRef.clear();
                    }
                    entryViewRef = null;
                    handler.removeCallbacks(hideEntryTask);
                    clearUrl();

                    newsShown = false;
                    handler.removeCallbacks(hideNewsTipTask);
                }

                if (activity instanceof BrowserActivity) {
                    // Records the first BrowserActivity creation in a persistent flag.
                    if (isFirstInActivity()) {
                        markFirstInActivity();
                    }
                    // Opens the list once, 1 s after creation, the first time cached news exists.
                    // The flag is only marked when news is found, so this check repeats on later
                    // creations until then.
                    if (!isFirstShowGuide()) {
                        List<NewsListBean> list = new NewsManager().getCachedNews(activity);
                        if (list != null && list.size() > 0) {
                            markFirstShowGuide();
                            handler.postDelayed(launchHotUrlTask, 1000);
                        }
                    }
                }
            }
        });

        // On every time tick the cache is refreshed, but only while on Wi-Fi.
        TimeTickReceiver.register(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void onTimeTick() {
                if (NetworkUtils.isWifiConnected()) {
                    HotUrlManager.refresh(false);
                }
            }
        });

        // Reveals the entry for a page the user is scrolling. Events are ignored with no URL,
        // while scrolling is flagged as ignored, near the top (t below 30 dp, such as 60 px at
        // density 2), or within 500 ms of the last accepted event. lastEventTime is updated only
        // after those checks pass.
        final int scrollThreshold = DisplayUtils.dpToPx(30);
        // AtomicLong serves as a mutable holder, because an anonymous class can only capture
        // effectively final locals.
        final AtomicLong lastEventTime = new AtomicLong(0);
        BrowserState.scrollListeners.add(new BrowserState.ScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (!hasUrl()) {
                    return;
                }

                if (BrowserState.isScrollIgnored()) {
                    return;
                }

                if (t < scrollThreshold) {
                    return;
                }

                long curTime = SystemClock.elapsedRealtime();
                if (curTime - lastEventTime.get() < 500) {
                    return;
                }
                lastEventTime.set(curTime);

                if (!isExpanded() && !isInMiddle()) {
                    // A match with the single-instance origin URL means the rated page is still on
                    // screen, so the entry slides out and auto-hides after 3 s. Otherwise the URL
                    // belongs to a page that is gone, so it is dropped.
                    if (currentUrl.equals(BrowserState.getSingleInstanceOriginURL())) {
                        animateEntry(true);
                        scheduleHideEntry(3000);
                    } else {
                        clearUrl();
                    }
                }
            }
        });


        // Pushes the hot list every 10th count on install day and every 20th afterwards; for
        // example, 30 triggers on install day but 30 % 20 = 10 does not later. The listener
        // removes itself once HotUrlActivity has been opened.
        if (!HotUrlManager.wasActivityOpened()) {
            BrowserState.addCountListener(new Callback<Integer>() {
                @Override
                public void onResult(Integer times) {

                    if (HotUrlManager.wasActivityOpened()) {
                        BrowserState.removeCountListener(this);
                        return;
                    }

                    if (AppInstallTracker.isWithinInstallDay()) {
                        if (times % 10 == 0) {
                            showHotList();
                        }
                    } else {
                        if (times % 20 == 0) {
                            showHotList();
                        }
                    }
                }
            });
        }

        // tickCount keeps the latest visit count. A container state of 0 loads a tip only after at
        // least one count, and a count of 10 or more loads one directly. newsShown still limits
        // this to one tip per activity.
        AtomicInteger tickCount = new AtomicInteger(0);
        HomeContainerFrameLayout.addStateListener(new Callback<Integer>() {
            @Override
            public void onResult(Integer times) {
                if (times == 0 && tickCount.get() > 0) {
                    loadNewsTip();
                }
            }
        });
        BrowserState.addCountListener(new Callback<Integer>() {
            @Override
            public void onResult(Integer times) {
                tickCount.set(times);
                if (times >= 10) {
                    loadNewsTip();
                }
            }
        });
    }

    /**
     * Replaces any pending hide, so the latest delay wins; a feedback tap's 600 ms replaces the
     * scroll listener's 3000 ms.
     */
    public static void scheduleHideEntry(int ms) {
        handler.removeCallbacks(hideEntryTask);
        handler.postDelayed(hideEntryTask, ms);
    }

    /**
     * URLs already reported recently are discarded at once, so the entry is never offered again
     * for a page the user has rated.
     */
    public static void setUrl(String url) {
        currentUrl = UrlUtils.normalize(url);
        if (HotUrlFeedbackDb.isRecentlyReported(currentUrl)) {
            clearUrl();
        }
    }

    public static String getUrl() {
        return currentUrl;
    }

    public static void clearUrl() {
        currentUrl = null;
    }

    public static boolean hasUrl() {
        return currentUrl != null;
    }

    /**
     * Show only starts from collapsed with a URL present, and hide only from expanded; mid
     * positions block both. Without a view, isExpanded and isCollapsed are false, so it returns
     * early.
     */
    public static void animateEntry(final boolean show) {
        final View entryView = getEntryView();
        if (entryView == null) {
            return;
        }
        if (show && (isExpanded() || isInMiddle())) {
            return;
        }
        if (!show && (isCollapsed() || isInMiddle())) {
            return;
        }
        if (show && !hasUrl()) {
            return;
        }

        // The running animator is kept in a view tag so a new slide cancels the old one instead of
        // fighting it.
        AnimatorHelper.cancelAnimator(getEntryAnimator(entryView));

        ValueAnimator va = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
        setEntryAnimator(entryView, va);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A locked view cancels the slide midway and leaves a mid translation, which then
                // blocks animateEntry until resetEntry restores it.
                if (AnimatorHelper.isViewLocked(entryView)) {
                    AnimatorHelper.cancelAnimator(getEntryAnimator(entryView));
                    return;
                }

                // Translation runs from hiddenOffset to 0 when showing and from 0 to hiddenOffset
                // when hiding. Example: with hiddenOffset 288 and value 0.25, showing gives 216
                // and hiding gives 72.
                float value = (float) animation.getAnimatedValue();
                entryView.setTranslationX(show ? hiddenOffset * (1 - value) : hiddenOffset * value);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after a cancel, so these branches run even
                // when the slide was cut short.
                if (!show) {
                    clearUrl();
                }
                if (show) {
                    HotUrlStats.reportEvent034();
                }
            }
        });
        va.start();

        if (show) {
            //每次展示，图标都恢复原状
            ((ImageView) entryView.findViewById(R.id.iv_high)).setImageResource(R.drawable.hot_url_feedback_high);
            ((ImageView) entryView.findViewById(R.id.iv_low)).setImageResource(R.drawable.hot_url_feedback_low);
        }
    }

    /**
     * Returns null when the reference is missing or collected, when the view has no activity, or
     * when that activity is finishing. Every caller treats null as meaning there is no entry.
     */
    private static View getEntryView() {
        if (entryViewRef==null){
            return null;
        }

        View entry=entryViewRef.get();
        if (entry==null){
            return null;
        }

        Activity activity= ViewUtils.getActivity(entry);
        if (activity==null){
            return null;
        }
        if (activity.isFinishing()){
            return null;
        }
        return entry;
    }

    /**
     * Stores the animator under view_tag_1 so it lives and dies with the view.
     */
    private static void setEntryAnimator(View entry,ValueAnimator animator){
        if (entry==null){
            return;
        }
        entry.setTag(R.id.view_tag_1,animator);
    }
    private static ValueAnimator getEntryAnimator(View entry){
        if (entry==null){
            return null;
        }
        return (ValueAnimator) entry.getTag(R.id.view_tag_1);
    }

    /**
     * All three state checks compare translationX exactly against 0 and hiddenOffset. Any other
     * value, whether mid-slide or left by a drag, counts as in the middle. With no view, all three
     * return false.
     */
    private static boolean isExpanded() {
        View entryView = getEntryView();
        if (entryView == null) {
            return false;
        }
        return (entryView.getTranslationX() == 0);
    }

    private static boolean isCollapsed() {
        View entryView = getEntryView();
        if (entryView == null) {
            return false;
        }
        return (entryView.getTranslationX() == hiddenOffset);
    }

    private static boolean isInMiddle() {
        View entryView = getEntryView();
        if (entryView == null) {
            return false;
        }
        return (!isExpanded() && !isCollapsed());
    }

    /**
     * Only makes the view visible; translation and alpha keep their current values.
     */
    public static void showEntry() {
        View entryView = getEntryView();
        if (entryView != null) {
            entryView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the collapsed, opaque, visible rest state, recovering from a half-finished slide or
     * fade.
     */
    public static void resetEntry() {
        View entryView = getEntryView();
        if (entryView == null) {
            return;
        }
        entryView.setAlpha(1f);
        entryView.setTranslationX(hiddenOffset);
        entryView.setVisibility(View.VISIBLE);
    }

    /**
     * There is one fade at a time. While it is non-null, new fade requests are dropped rather than
     * queued, so a hide arriving during a fade-in is lost.
     */
    private static ValueAnimator fadeAnimator;

    private static void fadeEntry(boolean fadeIn) {
        if (fadeAnimator != null) {
            return;
        }

        final View entryView = getEntryView();
        if (entryView == null) {
            return;
        }
        // Nothing to do when the alpha already equals the target.
        if (fadeIn && entryView.getAlpha() == 1) {
            return;
        }
        if (!fadeIn && entryView.getAlpha() == 0) {
            return;
        }
        if (((Activity) entryView.getContext()).isFinishing()) {
            return;
        }
        // The fade starts from the endpoint, not the current alpha, so an entry at 0.5 asked to
        // fade in first jumps to 0, then rises to 1 over 150 ms.
        fadeAnimator = ValueAnimator.ofFloat(fadeIn ? 0 : 1, fadeIn ? 1 : 0).setDuration(150);
        fadeAnimator.setInterpolator(new LinearInterpolator());
        fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                entryView.setAlpha((float) animation.getAnimatedValue());
            }
        });
        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Setting the field to null on end lets the next fade start.
                AnimatorHelper.cancelAnimator(fadeAnimator);
                fadeAnimator = null;
            }
        });
        fadeAnimator.start();
    }

    /**
     * Places the view's left edge at rawX minus entryWidth so the icon follows the finger.
     * Example: width 1080, hiddenOffset 288, entryWidth 88, rawX 600 gives entryX -192. The left
     * edge is then 1080 - 376 - 192 = 512, which is 600 - 88.
     */
    private static void moveEntry(MotionEvent event) {
        if (entryViewRef.get() == null) {
            return;
        }
        entryX = hiddenOffset + (int) -(DisplayUtils.getScreenWidth(PrivacyBrowserApplication.getInstance()) - event.getRawX());
        //控件拖拽滑动到最右边
        if (DisplayUtils.getScreenWidth(PrivacyBrowserApplication.getInstance()) - event.getRawX() < entryWidth) {
            // Snapping to hiddenOffset returns the entry to its collapsed rest position.
            entryX = hiddenOffset;
        }
        //控件拖拽滑动到最左边
        if (event.getRawX() < DisplayUtils.dpToPx(10) + entryWidth) {
            // This value puts the view's left edge exactly 10 dp from the screen's left side.
            entryX = -DisplayUtils.getScreenWidth(PrivacyBrowserApplication.getInstance()) + DisplayUtils.dpToPx(10) + expandedWidth;
        }
        entryViewRef.get().setTranslationX(entryX);
        // translationY 0 is the rest position 78 dp above the bottom. The result is capped at 30
        // dp below that, and floored near the top by hot_url_head_margin_top.
        entryY = (int) (-DisplayUtils.getScreenHeight(PrivacyBrowserApplication.getInstance()) + event.getRawY() + entryHeight
                 - (int) (PrivacyBrowserApplication.getInstance().getResources().getDimension(R.dimen.hot_url_head_shade)));
        if (entryY > DisplayUtils.dpToPx(30)){
            entryY = DisplayUtils.dpToPx(30);
        }
        if (entryY < -DisplayUtils.getScreenHeight(PrivacyBrowserApplication.getInstance()) + PrivacyBrowserApplication.getInstance().getResources().getDimension(R.dimen.hot_url_head_margin_top)){
            entryY = -DisplayUtils.getScreenHeight(PrivacyBrowserApplication.getInstance()) + (int) (PrivacyBrowserApplication.getInstance().getResources().getDimension(R.dimen.hot_url_head_margin_top));
        }
        entryViewRef.get().setTranslationY(entryY);
    }

    /**
     * Horizontal position always snaps back to collapsed, and only the vertical offset survives
     * the drag and is persisted. ACTION_DOWN falls into moveEntry, so entryY is always fresh for
     * this gesture.
     */
    private static void saveEntryPosition() {
        entryViewRef.get().setTranslationX(hiddenOffset);
        PreferenceHelper.putValue("hot_url_head_location", Integer.valueOf(entryY));
    }

    /**
     * The view is expandedWidth wide, gravity right and bottom with a 78 dp bottom margin, and
     * starts at hiddenOffset, so only the icon strip shows. The cast assumes the decor view is a
     * FrameLayout.
     */
    private static void addEntryView(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        final View entryView = View.inflate(activity, R.layout.layout_hot_url_entry, null);

        if (entryViewRef != null) {
            entryViewRef.clear();
        }

        entryViewRef = new WeakReference<View>(entryView);

        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(expandedWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DisplayUtils.dpToPx(78);
        entryView.setTranslationX(hiddenOffset);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        ((FrameLayout) activity.getWindow().getDecorView()).addView(entryView, params);

        // Taps do nothing unless the entry rests collapsed and fully opaque, so it does nothing
        // mid-slide, while expanded, or during a fade.
        entryView.findViewById(R.id.iv_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条目回到原位，并且是显示状态
                if (entryView.getTranslationX() == hiddenOffset && entryView.getAlpha() == 1) {
                    HotUrlStats.reportEvent032Sub1(isTodayViewed() ? "0" : "1");
                    launchHotUrlActivity(activity, HotUrlActivity.SOURCE_TYPE_2);
                }
            }
        });
        // Rating works only while fully expanded with a URL present. The URL is marked reported so
        // setUrl rejects it later and cleared so the tap cannot repeat, and the entry hides after
        // 600 ms.
        entryView.findViewById(R.id.iv_high).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryView.getTranslationX() != 0 || !hasUrl()) {
                    return;
                }
                HotUrlStats.reportEvent034Toggle(true);
                ((ImageView) v).setImageResource(R.drawable.hot_url_feedback_high_light);
                scheduleHideEntry(600);
                HotUrlReporter.reportFeedback(currentUrl, true);
                HotUrlFeedbackDb.markReported(currentUrl);

                clearUrl();
            }
        });
        // Same flow as the high button, but it reports negative feedback and lights the low icon.
        entryView.findViewById(R.id.iv_low).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entryView.getTranslationX() != 0 || !hasUrl()) {
                    return;
                }
                HotUrlStats.reportEvent034Toggle(false);
                ((ImageView) v).setImageResource(R.drawable.hot_url_feedback_low_light);
                scheduleHideEntry(600);
                HotUrlReporter.reportFeedback(currentUrl, false);
                HotUrlFeedbackDb.markReported(currentUrl);

                clearUrl();
            }
        });
        // getEntryView now returns this new view, because entryViewRef was set above.
        animateEntryIcon();
        HotUrlStats.reportEvent032();
        entryView.findViewById(R.id.iv_entry).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // There is no break, so a down event also runs moveEntry and the entry jumps to
                // the finger.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                    case MotionEvent.ACTION_MOVE:
                        moveEntry(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        saveEntryPosition();
                        touchUpTime = System.currentTimeMillis();
                        break;
                }
                // 长按拖动时消费事件，不触发点击
                if (touchUpTime - touchDownTime > 300) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Restores the saved vertical offset; the default of 0 keeps the 78 dp bottom position.
        entryView.setTranslationY(((Integer) PreferenceHelper.getValue("hot_url_head_location", Integer.valueOf(0))).intValue());
    }

    /**
     * @param activity
     * @param from     1: FakePush ; 2: addEntryView ; 4 : HomeContainerScrollView ; 5 : 首次引导
     */
    private static void launchHotUrlActivity(Activity activity, int from) {
        if (activity == null) {
            return;
        }

        // The intent is tagged with the source code. overridePendingTransition must follow
        // startActivity for the custom animations to apply.
        activity.startActivity(HotUrlActivity.withActivityFrom(new Intent(activity, HotUrlActivity.class), from));

        activity.overridePendingTransition(R.anim.hot_url_self_in, R.anim.hot_url_other_out);
    }

    /**
     * Needs a live first tracked BrowserActivity, popups not blocked, today's cache, and at least
     * 4 items, such as one header and three links. HashMap iteration order decides which
     * unrecorded, non-empty section counts as first. It is recorded so it is never pushed again.
     */
    public static void showHotList() {
        List<Activity> list = ActivityTracker.getActivities(BrowserActivity.class);
        if (list == null || list.isEmpty()) {
            return;
        }
        BrowserActivity ba = (BrowserActivity) list.get(0);
        if (ba.isFinishing()) {
            return;
        }
        if (PopupPolicy.isBlocked(ba)) {
            return;
        }
        if (!HotUrlManager.hasCache()) {
            return;
        }
        if (!HotUrlManager.isCacheToday()) {
            return;
        }
        List<HotUrlItem> hotUrls = HotUrlManager.loadCache();
        if (hotUrls == null || hotUrls.size() < 4) {
            return;
        }
        HashMap<HotUrlItem, List<HotUrlItem>> sections = groupByType(hotUrls);
        if (sections == null || sections.isEmpty()) {
            return;
        }
        //取第一个没展示过的话题
        List<HotUrlItem> sectionItems = new ArrayList<>(3);
        String sectionTitle = null;
        for (Map.Entry<HotUrlItem, List<HotUrlItem>> entry : sections.entrySet()) {
            HotUrlItem section = entry.getKey();
            if (!RecommendSectionStore.isSectionRecorded(section.groupTitle) && !entry.getValue().isEmpty()) {
                sectionTitle = section.groupTitle;
                sectionItems.addAll(entry.getValue());
                break;
            }
        }
        if (sectionItems.isEmpty()) {
            return;
        }
        RecommendSectionStore.recordSection(sectionTitle);
        showFakePush(ba, sectionItems);
        HotUrlStats.reportEvent035Start();
    }

    /**
     * Needs at least three items because bindFakePushItems reads indexes 0 to 2. The popup offset
     * is 80 + 20 + 4 + 10 = 114 dp, and it auto-hides after 3400 ms.
     */
    private static void showFakePush(BrowserActivity ba, List<HotUrlItem> sectionItems) {
        if (ba == null) {
            return;
        }
        if (ba.isFinishing()) {
            return;
        }
        if (sectionItems == null || sectionItems.size() < 3) {
            return;
        }
        final View content = View.inflate(ba, R.layout.layout_hot_url_fake_push, null);
        if (fakePushViewRef != null) {
            fakePushViewRef.clear();
        }
        fakePushViewRef = new WeakReference<View>(content);
        bindFakePushItems(content, sectionItems);
        PopupHelper.show(content, ba, DisplayUtils.dpToPx(80 + 20 + 4 + 10));
        handler.postDelayed(hideFakePushTask, 3400);
    }

    /**
     * Removes the pending auto-hide so a manual dismissal is not followed by a second hide.
     */
    private static void hideFakePush(View content, boolean delayed) {
        handler.removeCallbacks(hideFakePushTask);
        PopupHelper.hide(content, (Activity) content.getContext(), delayed);
    }

    /**
     * Only the first three items are shown. A tap reports, closes the popup immediately and opens
     * the list with source 1.
     */
    private static void bindFakePushItems(final View content, List<HotUrlItem> sectionItems) {
        ((TextView) content.findViewById(R.id.tv_url1)).setText(sectionItems.get(0).title);
        ((TextView) content.findViewById(R.id.tv_url2)).setText(sectionItems.get(1).title);
        ((TextView) content.findViewById(R.id.tv_url3)).setText(sectionItems.get(2).title);
        ((TextView) content.findViewById(R.id.tv_num1)).setText(HotUrlItem.formatPraiseNum(sectionItems.get(0).praiseNum));
        ((TextView) content.findViewById(R.id.tv_num2)).setText(HotUrlItem.formatPraiseNum(sectionItems.get(1).praiseNum));
        ((TextView) content.findViewById(R.id.tv_num3)).setText(HotUrlItem.formatPraiseNum(sectionItems.get(2).praiseNum));
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HotUrlStats.reportEvent035();
                hideFakePush(content, false);
                launchHotUrlActivity((Activity) content.getContext(), HotUrlActivity.SOURCE_TYPE_1);
            }
        });
    }

    /**
     * A type 2 item opens a new section keyed by that header, and type 3 items join the latest
     * header. Type 3 items before any header, and other types, are skipped. Example: [2A, 3a, 3b,
     * 2B, 3c] gives A→[a, b] and B→[c].
     */
    private static HashMap<HotUrlItem, List<HotUrlItem>> groupByType(List<HotUrlItem> allHotUrls) {

        HashMap<HotUrlItem, List<HotUrlItem>> sections = new HashMap<>();

        List<HotUrlItem> currentHotUrls = null;

        for (int i = 0; i < allHotUrls.size(); i++) {
            HotUrlItem item = allHotUrls.get(i);
            if (item.type == 2) {
                currentHotUrls = new ArrayList<>(3);
                sections.put(item, currentHotUrls);
            } else if (item.type == 3) {
                if (currentHotUrls != null) {
                    currentHotUrls.add(item);
                }
            }
        }
        return sections;
    }

    /**
     * Picks the red icon set when today was already viewed. It plays the discover animation, then
     * after 320 × 10 = 3200 ms switches to the steady one. Both casts assume the drawables are
     * AnimationDrawable.
     */
    public static void animateEntryIcon() {
        View entryView = getEntryView();
        if (entryView == null) {
            return;
        }
        final ImageView entryIcon = entryView.findViewById(R.id.iv_entry);
        if (isTodayViewed()) {
            entryIcon.setImageResource(R.drawable.hot_url_red_head_discover);
            ((AnimationDrawable) entryIcon.getDrawable()).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    entryIcon.setImageResource(R.drawable.hot_url_red_head);
                    ((AnimationDrawable) entryIcon.getDrawable()).start();
                }
            }, 320 * 10);
        } else {
            entryIcon.setImageResource(R.drawable.hot_url_head_discover);
            ((AnimationDrawable) entryIcon.getDrawable()).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    entryIcon.setImageResource(R.drawable.hot_url_head);
                    ((AnimationDrawable) entryIcon.getDrawable()).start();
                }
            }, 320 * 10);
        }
    }

    /**
     * Stores "1"; isTodayViewed compares against "1" with equals on the literal, so a missing
     * value reads as false.
     */
    public static void markTodayViewed() {
        TodaySpStore.putValue("_Hot_Url_Activity_Today_view", "1");
    }

    public static boolean isTodayViewed() {
        return "1".equals(TodaySpStore.getValue("_Hot_Url_Activity_Today_view"));
    }

    /**
     * Result of fetchNews; loadNewsTip ignores it unless both fields are non-null.
     */
    public static class HotUrlNews {
        Intent intent;
        String text;
    }

    /**
     * fetchNews calls back before returning, so this runs synchronously. The URL is cleared and
     * the entry slid to expandedWidth, pushing its whole width off-screen, before the tip appears
     * in its place.
     */
    public static void loadNewsTip() {

        if (newsShown) {
            return;
        }

        final View entryView = getEntryView();
        if (entryView == null) {
            return;
        }

        fetchNews(new Callback<HotUrlNews>() {
            @Override
            public void onResult(final HotUrlNews news) {
                if (news == null) {
                    return;
                }
                if (news.intent == null || news.text == null) {
                    return;
                }

                newsShown = true;
                clearUrl();

                AnimatorHelper.animateTranslationX(entryView, entryView.getTranslationX(), expandedWidth, 200, new Runnable() {
                    @Override
                    public void run() {
                        showNewsTip(entryView, news);
                    }
                }, null);
            }
        });
    }

    /**
     * Width is the smaller of the text width plus the left margin and half the screen. Example:
     * half of 1080 is 540; text 300 plus margin 24 gives 324. The 74 dp bottom margin sits 4 dp
     * below the entry's 78 dp.
     */
    private static void showNewsTip(final View entryView, final HotUrlNews news) {
        final BrowserActivity activity = BrowserActivity.getCurrent();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }

        View view = View.inflate(entryView.getContext(), R.layout.layout_hot_url_entry_news, null);
        view.setId(newsTipViewId);
        TextView textView = view.findViewById(com.elviro.R.id.title);

        float textWidth = textView.getPaint().measureText(news.text);
        int hMargin = ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).leftMargin;

        int maxWidth = DisplayUtils.getScreenWidth(entryView.getContext()) / 2;
        int width = (int) (textWidth + hMargin);
        if (width < maxWidth) {
            maxWidth = width;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(maxWidth, DisplayUtils.dpToPx(40));
        params.bottomMargin = DisplayUtils.dpToPx(78 - 4);
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        view.setLayoutParams(params);
        textView.setText(news.text);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is removed first so a quick second tap cannot start the intent
                // twice.
                v.setOnClickListener(null);
                entryView.getContext().startActivity(news.intent);
                hideNewsTip(0);
                HotUrlStats.reportEvent032Sub1("2");
            }
        });
        // Starts fully off-screen by its own width, slides in over 400 ms, and is hidden after 3.1
        // s.
        view.setTranslationX(maxWidth);

        ((FrameLayout) activity.getWindow().getDecorView()).addView(view);

        AnimatorHelper.animateTranslationX(view, view.getTranslationX(), 0, 400, null, null);
        postHideNewsTip(3100);
    }

    static void hideNewsTip(int delay) {
        postHideNewsTip(delay);
    }

    /**
     * Cancels any pending hide so only one remains. A delay of zero or less runs the hide right
     * away on the caller's thread.
     */
    private static void postHideNewsTip(int delay) {
        handler.removeCallbacks(hideNewsTipTask);
        if (delay <= 0) {
            hideNewsTipTask.run();
        } else {
            handler.postDelayed(hideNewsTipTask, delay);
        }
    }

    /**
     * Finds the tip by id on the current activity; if it is absent, the entry is left where it is.
     * Otherwise the tip slides out by its width and is removed, then the entry returns from its
     * current translation to hiddenOffset.
     */
    private static final Runnable hideNewsTipTask = new Runnable() {
        @Override
        public void run() {
            final BrowserActivity activity = BrowserActivity.getCurrent();
            if (activity == null || activity.isFinishing()) {
                handler.removeCallbacks(this);
                return;
            }
            final View newsTipView = activity.findViewById(newsTipViewId);
            if (newsTipView == null) {
                return;
            }
            newsTipView.setOnClickListener(null);
            AnimatorHelper.animateTranslationX(newsTipView, 0, newsTipView.getWidth(), 200, new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) newsTipView.getParent()).removeView(newsTipView);
                    View entry = getEntryView();
                    if (entry == null) {
                        return;
                    }
                    AnimatorHelper.animateTranslationX(entry, entry.getTranslationX(), hiddenOffset, 200, null, null);
                }
            }, null);
        }
    };

    /**
     * The formatted hour must be plain digits for parseInt. An hour string of "21" sets isEvening
     * to true, and "19" sets it to false.
     */
    private static void fetchNews(Callback<HotUrlNews> callback) {
        int hour = Integer.parseInt(DateFormats.hourFormat.format(new Date()));
        boolean isEvening = (hour >= 20);
        NewsListBean newsEntity = new NewsManager().getFirstNews(PrivacyBrowserApplication.getInstance(), isEvening);
        if (newsEntity == null) {
            callback.onResult(null);
        } else {
            HotUrlNews news = new HotUrlNews();
            news.text = newsEntity.getTitle();
            news.intent = newsEntity.getIntent();
            callback.onResult(news);
        }
    }

    /**
     * True until the flag has been set once.
     */
    private static boolean isFirstInActivity() {
        return !ConfigFlags.isSet("__first_in_browser_activity_hot_url");
    }

    private static void markFirstInActivity() {
        ConfigFlags.set("__first_in_browser_activity_hot_url");
    }

    /**
     * True once the guide flag has been set, which blocks the first-run launch.
     */
    private static boolean isFirstShowGuide() {
        return ConfigFlags.isSet("__first_show_hot_url_guide");
    }

    private static void markFirstShowGuide() {
        ConfigFlags.set("__first_show_hot_url_guide");
    }

}
