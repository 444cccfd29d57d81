/*
 * Starts HotUrlActivity the way the app does, against a test server that serves hot links at
 * /hoturl and a news list at api/v1/privacy, then drives the feed through Robolectric. open builds
 * the activity, and await idles the main looper until the feed adapter holds the expected number
 * of news items. row lays out the list at a fixed tall size so that a view holder exists for the
 * position. Tests cover the header and news rows, the hot-link carousels, refresh and load-more,
 * clicks that start BrowserActivity, in-place video, the image gallery, the sliding panel and the
 * event sent on leaving. Several tests read or set private fields by reflection, so renaming those
 * fields breaks the tests at run time.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allerio.privatebrowser.R;
import com.google.android.exoplayer2.ad;
import com.ralrobex.spaceplus.browser.event.sender.EventDispatcher;
import com.ralrobex.spaceplus.browser.event.core.BaseEvent;
import com.ralrobex.spaceplus.browser.event.sender.EventSender;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.bean.NewsListBean;
import com.zalvilor.android.browser.news.NewsManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.TestServer;

/** The hot page, started as the app starts it: feed, carousels, links, video, gallery, panel, leaving. */
@RunWith(RobolectricTestRunner.class)
public class HotUrlActivityTest {

    /**
     * URL of the served video file; the news items use it as their video, and the metadata
     * retriever is keyed on it.
     */
    private static String video;
    private ActivityController<HotUrlActivity> controller;
    private HotUrlActivity activity;
    private RecyclerView list;

    @BeforeClass
    public static void serve() throws Exception {
        // Two columns: News with links a and b, and Games with c; the carousel shows one card per
        // column.
        TestServer.serve("hoturl", "{\"News\":[" + link("a") + "," + link("b") + "],\"Games\":[" + link("c") + "]}");
        System.setProperty("hoturl.url", TestServer.url() + "/hoturl");
        // The news base URL is the server root, under which serveNews registers api/v1/privacy.
        System.setProperty("news.url", TestServer.url());
        video = TestServer.url() + "/v.mp4";
    }

    private static String link(String name) {
        return "{\"urlname\":\"" + name + "\",\"urladdress\":\"https://hot.example/" + name
                + "\",\"icon\":\"\",\"url_desc\":\"about " + name + "\",\"praise_num\":1500}";
    }

    /**
     * Three news items: a text item with a description and link, an item titled Video whose
     * videoType is the served file, and an item titled Pictures with two empty image URLs.
     */
    private static void serveNews(String title) throws Exception {
        TestServer.serve("api/v1/privacy", "{\"code\":200,\"data\":{\"newsList\":["
                + "{\"contentId\":1,\"title\":\"" + title + "\",\"description\":\"desc 1\",\"url\":\"https://n.example/1\",\"contentType\":1},"
                + "{\"contentId\":2,\"title\":\"Video\",\"contentType\":3,\"videoType\":\"" + video + "\",\"headImages\":[{\"url\":\"\"}]},"
                + "{\"contentId\":3,\"title\":\"Pictures\",\"contentType\":2,\"headImages\":[{\"url\":\"\"},{\"url\":\"\"}]}]}}");
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Polls up to 200 rounds of idle plus 25 ms, about 5 seconds, then asserts once more so a
        // condition that never holds fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent from(int source) {
        Application app = RuntimeEnvironment.getApplication();
        return HotUrlActivity.withActivityFrom(new Intent(app, HotUrlActivity.class), source);
    }

    /** The feed, once the list shows it (straight, or in the load-more wrapper). */
    private HotUrlFeedAdapter feed() {
        // Until the list has a layout manager this returns null, which keeps await polling.
        return list.getLayoutManager() == null ? null : ReflectionHelpers.<HotUrlFeedAdapter>getField(activity, "cardAdapter");
    }

    private void open(Intent intent, int items) throws Exception {
        controller = Robolectric.buildActivity(HotUrlActivity.class, intent).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerview);
        // The count covers news items only, so the header and carousel rows do not change the
        // expected number.
        await(() -> feed() != null && feed().getInfoFlowCount() == items);
    }

    /** The row at the position, the list laid out tall enough to hold every row. */
    private View row(int position) {
        // A 20000-pixel height lets every row be laid out and bound;
        // findViewHolderForAdapterPosition finds no holder for a row that is not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started() {
        // Each call takes the next recorded activity start, so successive calls read starts in
        // launch order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void opensFromEachSourceWithHeaderNewsAndCarousels() throws Exception {
        serveNews("First");
        int fetched = TestServer.received("/hoturl").size();
        Intent shortcut = new Intent(RuntimeEnvironment.getApplication(), HotUrlActivity.class).putExtra("hot_url_short_icon", true);
        // For every source the rows are: 0 the header with the back button, 1 the first news item,
        // 3 the carousel after the second item.
        for (Intent intent : new Intent[]{shortcut, from(1), from(2), from(3), from(4)}) {
            open(intent, 3);
            assertEquals(0, feed().getItemViewType(0));
            assertTrue(row(0).findViewById(R.id.iv_back) != null);
            assertEquals("First", ((TextView) row(1).findViewById(R.id.tv_title)).getText().toString());
            RecyclerView carousel = row(3).findViewById(R.id.rv_hot_url_container);
            assertEquals(2, carousel.getAdapter().getItemCount());
            assertEquals("News", ((TextView) carousel.getChildAt(0).findViewById(R.id.tv_hot_column)).getText().toString());
            controller.pause().stop().destroy();
        }
        // Across all five openings the hot links are fetched only once.
        assertEquals(fetched + 1, TestServer.received("/hoturl").size());
    }

    @Test
    public void refreshPrependsAndLoadMoreAppends() throws Exception {
        serveNews("First");
        open(from(1), 3);
        serveNews("Fresh");
        // The refresh listener is read from the layout's private field and called directly, since
        // no swipe is played.
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        // Refresh puts three new items in front: Fresh at index 0, and the earlier First moves to
        // index 3.
        await(() -> feed().getInfoFlowCount() == 6);
        assertEquals("Fresh", feed().getInfoFlowItems().get(0).getTitle());
        assertEquals("First", feed().getInfoFlowItems().get(3).getTitle());

        serveNews("Later");
        // An 800-pixel viewport lets a large scroll reach the end and trigger load more, which
        // appends the new items from index 6.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
        await(() -> feed().getInfoFlowCount() == 9);
        assertEquals("Later", feed().getInfoFlowItems().get(6).getTitle());
    }

    @Test
    public void failedRefreshAndLoadMoreStopLoading() throws Exception {
        serveNews("First");
        open(from(1), 3);
        // The news path now answers code 500, so both refresh and load more fail.
        TestServer.serve("api/v1/privacy", "{\"code\":500}");
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_layout);
        // Refreshing is switched on first so the test can see the failed request switch it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        await(() -> !refresh.isRefreshing());

        Object wrapper = ReflectionHelpers.getField(activity, "loadingWrapper");
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        list.scrollBy(0, 100000);
        // The scroll sets the wrapper's loading flag at once; the failed request must clear it and
        // add no items.
        assertTrue(ReflectionHelpers.<Boolean>getField(wrapper, "loading"));
        await(() -> !ReflectionHelpers.<Boolean>getField(wrapper, "loading"));
        assertEquals(3, feed().getInfoFlowCount());
    }

    @Test
    public void reboundHotLinkCardShowsOnlyItsLinksAtCardWidth() throws Exception {
        serveNews("First");
        open(from(1), 3);
        RecyclerView carousel = row(3).findViewById(R.id.rv_hot_url_container);
        HotUrlAdapter cards = (HotUrlAdapter) carousel.getAdapter();
        HotUrlAdapter.HotUrlViewHolder card = cards.onCreateViewHolder(carousel, 0);
        // Binding position 1 and then 0 to the same holder must leave only the News column's two
        // links, not links from both columns.
        cards.onBindViewHolder(card, 1);
        cards.onBindViewHolder(card, 0);
        assertEquals(2, card.container.getChildCount());
        // The card width is 86 percent of the screen width, truncated to int.
        assertEquals((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.86), card.itemView.getLayoutParams().width);
    }

    @Test
    public void gridItemWithOneMissingImageShowsItsTitle() throws Exception {
        // headImages holds a single null, and the row must still bind and show its title.
        TestServer.serve("api/v1/privacy", "{\"code\":200,\"data\":{\"newsList\":["
                + "{\"contentId\":1,\"title\":\"Grid\",\"contentType\":2,\"headImages\":[null]}]}}");
        open(from(1), 1);
        assertEquals("Grid", ((TextView) row(1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void hotLinkAndNewsItemOpenInTheBrowser() throws Exception {
        serveNews("First");
        open(from(2), 3);
        // Child 1 of the first card's link container is link b, so the browser intent carries b's
        // address.
        RecyclerView carousel = row(3).findViewById(R.id.rv_hot_url_container);
        ((ViewGroup) carousel.getChildAt(0).findViewById(R.id.ll_hot_url_container)).getChildAt(1).performClick();
        Intent hot = started();
        assertEquals(BrowserActivity.class.getName(), hot.getComponent().getClassName());
        assertTrue(hot.getBooleanExtra("from_hot_url", false));
        assertEquals("https://hot.example/b", hot.getStringExtra("hot_url"));

        // Clicking the first news title starts the browser with that item's title, description and
        // URL.
        row(1).findViewById(R.id.tv_title).performClick();
        Intent news = started();
        assertEquals("First", news.getStringExtra("information_title"));
        assertEquals("desc 1", news.getStringExtra("information_desc"));
        assertEquals("https://n.example/1", news.getStringExtra("information_url"));
        assertEquals("information", news.getStringExtra("information_from"));
    }

    @Test
    public void videoCoverPlaysInPlaceAfterTheMobileDataPrompt() throws Exception {
        // The retriever reports a 60000 ms duration for the served video, so half of the seek
        // bar's max maps to 30000.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        serveNews("First");
        open(from(2), 3);
        // Tapping the video cover first shows a prompt, and the video opens in its container only
        // after continue is tapped.
        row(2).findViewById(R.id.image_1_1).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(R.id.btn_continue).performClick();
        assertFalse(prompt.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_video_container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.video_view_cover).getVisibility());
        ad player = ReflectionHelpers.getField(activity, "player");
        assertTrue(player.f());

        ImageView play = activity.findViewById(com.elviro.R.id.exo_play);
        // The play key toggles: the first tap turns f() false and shows the big play icon, and the
        // second tap turns it true again.
        play.performClick();
        assertFalse(player.f());
        assertEquals(R.drawable.ic_play_big, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(player.f());
        ImageView mute = activity.findViewById(R.id.btn_volume_mini);
        mute.performClick();
        assertEquals(R.drawable.ic_mute_mini, shadowOf(mute.getDrawable()).getCreatedFromResId());
        SeekBar seek = activity.findViewById(R.id.exo_progress_seekbar);
        // The listener is called directly with fromUser true at half the bar's max.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, seek.getMax() / 2, true);
        assertEquals(30000, player.t());

        // Back closes the video container rather than leaving the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_video_container).getVisibility());
        assertFalse(player.f());
    }

    @Test
    public void videoHidesWhenTheUserLeavesAndIsReleasedOnDestroy() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video, new HashMap<String, String>()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
        serveNews("First");
        open(from(2), 3);
        row(2).findViewById(R.id.image_1_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // userLeaving alone is enough to hide the video container.
        controller.userLeaving();
        assertEquals(View.GONE, activity.findViewById(R.id.fl_video_container).getVisibility());

        row(2).findViewById(R.id.image_1_1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ad player = ReflectionHelpers.getField(activity, "player");
        controller.pause().stop().destroy();
        // The position is read after destroy, and two more seconds of idling must not move it.
        long position = player.t();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(position, player.t());
    }

    @Test
    public void imagePreviewOpensAtTheTappedImageAndCloses() throws Exception {
        serveNews("First");
        open(from(4), 3);
        View gallery = activity.findViewById(R.id.dot_view_pager);
        // Tapping the second image opens the gallery at page 1 of 2; tapping the first image later
        // opens it at page 0.
        row(4).findViewById(R.id.image_2_2).performClick();
        assertEquals(View.VISIBLE, gallery.getVisibility());
        ViewPager pager = (ViewPager) ((ViewGroup) gallery).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Tapping the image shown in the gallery closes it.
        gallery.findViewById(R.id.image_detail).performClick();
        assertEquals(View.GONE, gallery.getVisibility());

        row(4).findViewById(R.id.image_2_1).performClick();
        assertEquals(0, pager.getCurrentItem());
        // Back closes the gallery and keeps the activity running.
        activity.onBackPressed();
        assertEquals(View.GONE, gallery.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void panelSlidesInOnTouchAndClosesOnTimeoutOrOutsideTap() throws Exception {
        serveNews("First");
        final List<List<HotUrlItem>> got = new ArrayList<>();
        // The source-5 openings below start only after one hot-link fetch has completed.
        HotUrlManager.fetchHotUrls(got::add);
        await(() -> !got.isEmpty());

        open(from(5), 3);
        View panel = activity.findViewById(R.id.swipe_refresh_layout);
        // Opened from source 5, the panel starts shifted to the right.
        assertTrue(panel.getTranslationX() > 0);
        long now = SystemClock.uptimeMillis();
        // A touch on the list slides the panel to 0, and the activity stays open after the
        // two-second wait.
        shadowOf(list).getOnTouchListener().onTouch(list, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, panel.getTranslationX(), 0.01f);
        assertFalse(activity.isFinishing());

        open(from(5), 3);
        // With no touch, the activity finishes once two seconds pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
        open(from(5), 3);
        // A tap on the root view outside the panel also finishes the activity.
        activity.findViewById(R.id.root).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingOpensTheBrowserKeepsTheLastItemsAndReportsTheExposure() throws Exception {
        final List<Bundle> sent = new ArrayList<>();
        // Records each event's bundle; send returns true because List.add does.
        setSender(new EventSender() {
            @Override
            public boolean send(BaseEvent event) {
                return sent.add(event.toBundle());
            }

            @Override
            public void onMessage(String message) {
            }
        });
        try {
            serveNews("First");
            open(from(1), 3);
            row(1);
            // Called by hand after the rows are laid out; the event checked at the end expects
            // content1 to be at least 1.
            activity.onGlobalLayout();
            // The header's back button opens the browser with from_hot set to hot_activity_finish.
            row(0).findViewById(R.id.iv_back).performClick();
            Intent browser = started();
            assertEquals("hot_activity_finish", browser.getStringExtra("from_hot"));
            // Leaving stores the three items shown, in feed order, as the cached news.
            List<NewsListBean> kept = new NewsManager().getOldCachedNews(activity);
            assertEquals(3, kept.size());
            assertEquals("Pictures", kept.get(2).getTitle());
            controller.pause().stop().destroy();
            // The last event sent, once the activity is destroyed, is for page e031 with content
            // 11.
            Bundle last = sent.get(sent.size() - 1);
            assertEquals("e031", last.getString("page"));
            assertEquals("11", last.getString("content"));
            assertTrue(Integer.parseInt(last.getString("content1")) >= 1);
        } finally {
            // The sender field is static and shared by later tests, so finally resets it even when
            // an assertion fails.
            setSender(null);
        }
    }

    private static void setSender(EventSender sender) throws Exception {
        Field field = EventDispatcher.class.getDeclaredField("sender");
        field.setAccessible(true);
        field.set(null, sender);
    }
}
