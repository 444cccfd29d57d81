/*
 * Drives BrowserActivity inside Robolectric to check its popup menu, the recommended-app dialog
 * and the custom scroll thumb on the web view. Helpers build a fresh activity for each use and
 * open the menu by clicking its button, then take the newest popup from the application shadow.
 * cloud() writes promotion settings into CloudControlCache, and the menu and the dialog read them
 * from there. The scroll-thumb tests install LongPage, which gives the web view a real frame and a
 * 5000 px page, and KeyFrames, which computes the fade animation's values. Recorder captures the
 * round rectangle the thumb draws, and time moves only when idle() advances the main looper's
 * clock.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.config.majorRecommend.MajorRecommendConfig;
import com.zalvilor.android.browser.download.DownloadActivity;
import com.zalvilor.android.browser.feedback.FeedbackActivity;
import com.zalvilor.android.browser.markLock.MarkLockPassActivity;
import com.zalvilor.android.browser.markLock.core.MarkLockManager;
import com.zalvilor.android.browser.util.DisplayUtils;
import com.zalvilor.android.browser.view.NewClientDialog;
import com.zalvilor.android.browser.view.ScrollThumbController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** The browser's menu, the recommended app's dialog and the web view's scroll thumb. */
@RunWith(RobolectricTestRunner.class)
public class BrowserMenuTest {

    /**
     * A store link with the package after id=; the dialog derives both the market link and the
     * package name from it.
     */
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.example.app";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The web engine's stand-in: takes the frame it is laid out in and has a page 5000 px tall. */
    @Implements(WebView.class)
    public static class LongPage extends ShadowWebView {
        /**
         * The real WebView behind this shadow, needed to reach View's own setFrame.
         */
        @RealObject
        private WebView page;

        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            // Routes to View's setFrame through PrivateAccess, so that getWidth and getHeight,
            // which the thumb and the assertions rely on, hold the laid-out size.
            return page.new PrivateAccess().super_setFrame(left, top, right, bottom);
        }

        @Implementation
        protected int getContentHeight() {
            // With getScale at 1, content height in pixels is 5000, so the scroll range is 5000
            // minus the view height.
            return 5000;
        }

        @Implementation
        protected float getScale() {
            return 1f;
        }
    }

    /** Legacy graphics' stand-in for the animation keyframes: one value between two frames. */
    @Implements(Interpolator.class)
    public static class KeyFrames {
        /**
         * Only keyframe indexes 0 and 1 fit; any other index throws ArrayIndexOutOfBoundsException
         * in setKeyFrame.
         */
        private final int[] times = new int[2];
        private final float[] frames = new float[2];

        @Implementation
        protected void setKeyFrame(int index, int msec, float[] values, float[] blend) {
            times[index] = msec;
            // Only the first value of each frame is kept and blend is ignored, so interpolation is
            // linear in one value.
            frames[index] = values[0];
        }

        @Implementation
        protected Interpolator.Result timeToValues(int msec, float[] values) {
            // Fraction of the way from frame 0's time to frame 1's, clamped to 0..1. For example,
            // with frames at 0 ms and 300 ms, msec 150 gives 0.5 and a value halfway between them,
            // while msec 400 clamps to 1.
            float part = Math.min(1f, Math.max(0f, (msec - times[0]) / (float) (times[1] - times[0])));
            values[0] = frames[0] + (frames[1] - frames[0]) * part;
            // FREEZE_END once the fraction reaches 1 tells the caller the animation has ended;
            // before that the result is NORMAL.
            return part >= 1f ? Interpolator.Result.FREEZE_END : Interpolator.Result.NORMAL;
        }
    }

    /** Records the rectangle drawn. */
    static class Recorder extends Canvas {
        /**
         * Null until something is drawn, so a fresh Recorder per onDraw shows whether that frame
         * drew the thumb at all.
         */
        RectF rect;

        @Override
        public void drawRoundRect(RectF r, float rx, float ry, Paint paint) {
            // Forwarding the RectF overload to the float one records either call the thumb code
            // makes, and neither draws anything.
            drawRoundRect(r.left, r.top, r.right, r.bottom, rx, ry, paint);
        }

        @Override
        public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, Paint paint) {
            rect = new RectF(l, t, r, b);
        }
    }

    private static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Registers a bare package with the package manager shadow, so lookups for pkg find it as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The cloud settings with the recommended app's store link and the four entry switches. */
    private void cloud(String entrySwitch) {
        // A response with code 200 and a promotion block: entrySwitch goes into proEntrySwitch and
        // STORE_URL into proGpUrl.
        CloudControlCache.putCloudValue(app, CloudControlCache.CLEANER_KEY, "{\"code\":200,\"data\":{\"privateBrowser\":"
                + "{\"promotion\":{\"proEntrySwitch\":\"" + entrySwitch + "\",\"proGpUrl\":\"" + STORE_URL + "\"}}}}");
    }

    private static BrowserActivity browser() {
        return Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
    }

    private PopupWindow openMenu(BrowserActivity browser) {
        browser.findViewById(R.id.menu_button).performClick();
        // The popup shows during the click; each later open yields a new latest popup, so callers
        // must reopen after any dismissal.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu;
    }

    private static View entry(PopupWindow menu, int id) {
        return menu.getContentView().findViewById(id);
    }

    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void menuOpensAtItsAnchorTellsReceiversAndActsOnThePage() {
        // A one-element array lets the anonymous receiver increment a count the test can read.
        final int[] told = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                told[0]++;
            }
        }, new IntentFilter("com.zalvilor_privacy_browser.local_broadcast"));
        BrowserActivity browser = browser();
        PopupWindow menu = openMenu(browser);
        // Local broadcasts are delivered through the main looper, so it has to run before the
        // count is checked.
        idle(0);
        assertEquals(1, told[0]);
        View anchor = browser.findViewById(R.id.menu_button);
        int[] at = new int[2];
        anchor.getLocationOnScreen(at);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) menu.getContentView().getRootView().getLayoutParams();
        // The menu's x is the button's right edge less 50 dp. At the default 1 px per dp, a button
        // at x 600 that is 100 px wide puts the menu at 650.
        assertEquals(at[0] + anchor.getWidth() - DisplayUtils.dpToPx(browser, 50), lp.x);
        // Refresh stays unclickable while no page has been loaded.
        assertFalse("no page yet", entry(menu, R.id.webview_refresh).isClickable());
        menu.dismiss();

        WebView page = browser.getWebView();
        page.loadUrl("https://example.org/b");
        // The history becomes a then b, and goBack leaves b ahead of the current entry, which is
        // what makes the forward entry clickable.
        shadowOf(page).pushEntryToHistory("https://example.org/a");
        shadowOf(page).pushEntryToHistory("https://example.org/b");
        page.goBack();
        menu = openMenu(browser);
        assertTrue(entry(menu, R.id.next_webview).isClickable());
        entry(menu, R.id.next_webview).performClick();
        assertEquals(1, shadowOf(page).getGoForwardInvocations());
        // Each menu action also dismisses the menu, hence a reopen before every later entry.
        assertFalse(menu.isShowing());
        entry(openMenu(browser), R.id.webview_refresh).performClick();
        assertEquals(1, shadowOf(page).getReloadInvocations());
        entry(openMenu(browser), R.id.go_back_home).performClick();
        // Going home destroys the old web view, and getWebView then returns a different instance
        // with no URL.
        assertTrue(shadowOf(page).wasDestroyCalled());
        assertNull("home: a fresh web view without a page", browser.getWebView().getUrl());
        entry(openMenu(browser), R.id.popwindow_quite).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void bookmarksDownloadsAndFeedbackOpenTheirScreensThroughTheLockWhenSet() {
        BrowserActivity browser = browser();
        entry(openMenu(browser), R.id.popwindow_bookmark).performClick();
        assertEquals(BookmarksActivity.class.getName(), started(browser));
        entry(openMenu(browser), R.id.popwindow_downloading).performClick();
        assertEquals(DownloadActivity.class.getName(), started(browser));
        entry(openMenu(browser), R.id.popwindow_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), started(browser));

        // Once a password is set, bookmarks and downloads open the lock screen instead of their
        // own screens.
        MarkLockManager.getInstance().setPassword("1234", true);
        entry(openMenu(browser), R.id.popwindow_bookmark).performClick();
        assertEquals(MarkLockPassActivity.class.getName(), started(browser));
        entry(openMenu(browser), R.id.popwindow_downloading).performClick();
        assertEquals(MarkLockPassActivity.class.getName(), started(browser));
    }

    @Test
    public void bookmarkRedPointShowsAfterABookmarkIsAddedUntilTheBookmarksAreOpened() {
        BrowserActivity browser = browser();
        browser.getWebView().loadUrl("https://example.org/");
        assertEquals(View.GONE, entry(openMenu(browser), R.id.privacy_bookmark_redpoint_new).getVisibility());
        // Saving the shown page from a bookmarks screen turns the menu's red point on.
        Robolectric.buildActivity(BookmarksActivity.class).setup().get().addShownPage();
        assertEquals(View.VISIBLE, entry(openMenu(browser), R.id.privacy_bookmark_redpoint_new).getVisibility());
        // Merely setting up another bookmarks screen clears the point again.
        Robolectric.buildActivity(BookmarksActivity.class).setup();
        assertEquals(View.GONE, entry(openMenu(browser), R.id.privacy_bookmark_redpoint_new).getVisibility());
    }

    @Test
    public void promoEntryShowsWithTheCloudLinkSwitchAndNetworkAndLaunchesTheApp() {
        BrowserActivity browser = browser();
        // Without cloud settings the promotion entry is hidden.
        assertEquals(View.GONE, entry(openMenu(browser), R.id.popwindow_major).getVisibility());
        cloud("1111");
        PopupWindow menu = openMenu(browser);
        assertEquals(View.VISIBLE, entry(menu, R.id.tv_major_point).getVisibility());
        entry(menu, R.id.popwindow_major).performClick();
        // The tap starts its activity through the application context, so the intent is read from
        // the application shadow.
        assertEquals(BrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("the red point shows until tapped", View.GONE, entry(openMenu(browser), R.id.tv_major_point).getVisibility());
        // With the first character of the switch set to 0, the entry is hidden.
        cloud("0111");
        assertEquals(View.GONE, entry(openMenu(browser), R.id.popwindow_major).getVisibility());
        cloud("1111");
        // Removing the active network also hides the entry, even with the switch on.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(View.GONE, entry(openMenu(browser), R.id.popwindow_major).getVisibility());
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock and runs the tasks that fall due, so
        // delayed fades run only when asked; 0 runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void newClientDialogTriesTheAppThenTheStoreThenTheUrlAndCloses() {
        cloud("1111");
        BrowserActivity host = browser();
        // The dialog is added under the tag "major_recommend"; executePendingTransactions makes it
        // findable at once.
        MajorRecommendConfig.showRecommend(host, 2);
        FragmentManager fm = host.getSupportFragmentManager();
        fm.executePendingTransactions();
        NewClientDialog dialog = (NewClientDialog) fm.findFragmentByTag("major_recommend");
        View tryButton = dialog.getDialog().findViewById(R.id.new_client_try);

        // With neither the target app nor the store installed, the tap opens STORE_URL as a plain
        // VIEW intent.
        tryButton.performClick();
        Intent url = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals(STORE_URL, url.getDataString());

        install("com.android.vending");
        tryButton.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        install("com.example.app");
        // Once the target app is installed as well, its activity is launched directly, ahead of
        // the store.
        tryButton.performClick();
        assertEquals(new ComponentName("com.example.app", "com.ralrobex.spaceplus.browser.MainActivity"),
                shadowOf(host).getNextStartedActivity().getComponent());

        dialog.getDialog().findViewById(R.id.new_client_close).performClick();
        fm.executePendingTransactions();
        // Close removes the fragment, not just its window.
        assertNull(fm.findFragmentByTag("major_recommend"));
    }

    @Test
    public void newClientDialogTakesThePackageBeforeFurtherParameters() {
        BrowserActivity host = browser();
        install("com.example.app");
        // The trailing &hl=en must not become part of the package name, or the installed app would
        // not be found and the store link would open instead.
        NewClientDialog.newInstance(STORE_URL + "&hl=en").show(host.getSupportFragmentManager(), "t");
        host.getSupportFragmentManager().executePendingTransactions();
        // Shown with show(), the dialog's content is the fragment's own view, so the button is
        // found there.
        host.getSupportFragmentManager().findFragmentByTag("t").getView().findViewById(R.id.new_client_try).performClick();
        assertEquals(new ComponentName("com.example.app", "com.ralrobex.spaceplus.browser.MainActivity"),
                shadowOf(host).getNextStartedActivity().getComponent());
    }

    @Test
    public void newClientDialogKeepsItsUrlWhenRecreated() {
        cloud("1111");
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup();
        MajorRecommendConfig.showRecommend(controller.get(), 2);
        controller.get().getSupportFragmentManager().executePendingTransactions();
        // recreate destroys and rebuilds the activity; the restored fragment must still hold
        // STORE_URL, and with nothing installed that URL is opened.
        BrowserActivity host = controller.recreate().get();
        host.getSupportFragmentManager().findFragmentByTag("major_recommend").getView()
                .findViewById(R.id.new_client_try).performClick();
        assertEquals(STORE_URL, shadowOf(host).getNextStartedActivity().getDataString());
    }

    @Test
    @Config(shadows = {LongPage.class, KeyFrames.class})
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void scrollThumbHeldUnderAFingerStaysThenFadesAndShowsAgain() {
        BrowserWebView webView = (BrowserWebView) browser().getWebView();
        // Runs what setup posted before the page is scrolled and drawn.
        idle(0);
        webView.scrollTo(0, 700);
        Recorder thumb = new Recorder();
        webView.onDraw(thumb);
        long down = SystemClock.uptimeMillis();
        // The thumb is drawn in content coordinates, so subtracting the 700 px scroll gives its y
        // in view coordinates for the touch.
        float y = thumb.rect.centerY() - 700;
        webView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The move keeps the same y, so the thumb is held without dragging the page.
        webView.onTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, thumb.rect.centerX(), y, 0));
        idle(3000);
        // The first draw after the wait lets any due fade begin; the second draw shows the thumb
        // is still there while the finger holds it.
        webView.onDraw(new Recorder());
        Recorder held = new Recorder();
        webView.onDraw(held);
        assertNotNull("held visible", held.rect);
        // Releasing lets the thumb fade; after another 3000 ms a new scroll must bring it back.
        webView.onTouchEvent(MotionEvent.obtain(down, down + 3100, MotionEvent.ACTION_UP, thumb.rect.centerX(), y, 0));
        idle(3000);
        webView.onDraw(new Recorder());
        webView.scrollTo(0, 900);
        Recorder again = new Recorder();
        webView.onDraw(again);
        assertNotNull("shows again on the next scroll", again.rect);
    }

    @Test
    @Config(shadows = {LongPage.class, KeyFrames.class})
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void scrollThumbStaysInTheViewNearThePageEnd() {
        BrowserWebView webView = (BrowserWebView) browser().getWebView();
        idle(0);
        // Scrolls to 100 px short of the page end. With a 470 px view, scrolled is 4430, and the
        // thumb's bottom must not pass 4900, the visible bottom in content coordinates.
        int scrolled = 5000 - webView.getHeight() - 100;
        webView.scrollTo(0, scrolled);
        Recorder thumb = new Recorder();
        webView.onDraw(thumb);
        assertTrue(thumb.rect.bottom <= scrolled + webView.getHeight());
    }

    @Test
    @Config(shadows = {LongPage.class, KeyFrames.class})
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void scrollThumbSetToTheLeftIsDrawnThere() {
        BrowserWebView webView = (BrowserWebView) browser().getWebView();
        idle(0);
        webView.scrollTo(0, 600);
        webView.setVerticalScrollbarPosition(View.SCROLLBAR_POSITION_LEFT);
        // The controller reads the scroll bar position set just before it, so its thumb lies
        // within 20 px of the left edge.
        ScrollThumbController left = new ScrollThumbController(webView, webView.getContext(), false);
        left.setEnabled(true);
        left.scheduleFadeOut();
        Recorder thumb = new Recorder();
        left.drawThumb(thumb);
        assertTrue(thumb.rect.left >= 0 && thumb.rect.right < 20);
    }

    @Test
    @Config(shadows = {LongPage.class, KeyFrames.class})
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void scrollThumbShowsFadesAndDragsTheLongPage() {
        BrowserWebView webView = (BrowserWebView) browser().getWebView();
        idle(0);

        webView.scrollTo(0, 600);
        // While the thumb is shown, the system scroll bar is off; after the fade it is back on.
        assertFalse("the thumb stands in for the scroll bar", webView.isVerticalScrollBarEnabled());
        Recorder shown = new Recorder();
        webView.onDraw(shown);
        assertTrue("at the right edge", shown.rect.right > webView.getWidth() - 20 && shown.rect.right <= webView.getWidth());
        // At a scroll of 600 the thumb lies within the visible part of the page, in content
        // coordinates.
        assertTrue("along the page", shown.rect.top > 600 && shown.rect.bottom < 1400);

        idle(3000);
        webView.onDraw(new Recorder());
        Recorder faded = new Recorder();
        // As above, the second draw after the wait shows whether the fade has finished.
        webView.onDraw(faded);
        assertNull("faded out", faded.rect);
        assertTrue(webView.isVerticalScrollBarEnabled());

        webView.scrollTo(0, 700);
        Recorder thumb = new Recorder();
        webView.onDraw(thumb);
        long down = SystemClock.uptimeMillis();
        float x = thumb.rect.centerX(), y = thumb.rect.centerY() - 700;
        // A down on the thumb is consumed, which is why onTouchEvent returns true.
        assertTrue(webView.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0)));
        assertTrue(webView.onTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_MOVE, x, 400, 0)));
        // Moving the held thumb to view y 400 scrolls the page far more than the finger moved,
        // past 2500 of the 5000 px page.
        assertTrue("dragged down the page", webView.getScrollY() > 2500);
        webView.onTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_UP, x, 400, 0));
    }
}
