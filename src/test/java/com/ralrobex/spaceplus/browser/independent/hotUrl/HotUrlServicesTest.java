/*
 * Runs the hot-link list, the floating entry, the first-run guide, the news tip and the hot and
 * news notifications end to end under Robolectric, against a test server that is set up once for
 * the class with news, hot-link and feedback responses. Tests move time in two ways: at() shifts
 * the time zone of the app's static hour and day formats, and the shadow system clock is advanced
 * directly. Time ticks are sent as broadcasts, and the main looper is then idled so the receivers
 * run. Background work is polled for with a bounded wait, and notifications and started activities
 * are read back from Robolectric shadows. The formats' zone is put back after each test, because
 * at() changes state that every test shares.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.allerio.privatebrowser.R;
import com.ralrobex.spaceplus.browser.independent.app.PushControl;
import com.ralrobex.spaceplus.browser.independent.app.UserPolicy;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.news.NewsManager;
import com.zalvilor.android.browser.util.DateFormats;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.TestServer;

/** The hot-link list, the floating entry, the fake push and the hot and news notifications. */
@RunWith(RobolectricTestRunner.class)
public class HotUrlServicesTest {

    /**
     * Each news title is this prefix followed by the item's id. The tests find a news item's
     * notification by LONG + id, and they recover the id from a tip's text by cutting the prefix
     * off.
     */
    private static final String LONG = "A news headline that is well over thirty characters, number ";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void serve() throws Exception {
        // Four news items: ids 1 to 3 are in column 0 and id 4 is alone in column 1. The evening
        // assertion in the first test expects the item titled LONG + 4.
        TestServer.serve("api/v1/privacy", "{\"code\":200,\"data\":{\"newsList\":["
                + news(1, 0) + "," + news(2, 0) + "," + news(3, 0) + "," + news(4, 1) + "]}}");
        // Publishes the test server's base address under news.url before any test runs.
        System.setProperty("news.url", TestServer.url());
        // Two groups, News and Games, with three links each. Every link has a praise count of
        // 1500, which the guide test expects to see as "1.5k".
        TestServer.serve("hoturl", "{\"News\":[" + link("a") + "," + link("b") + "," + link("c")
                + "],\"Games\":[" + link("d") + "," + link("e") + "," + link("f") + "]}");
        TestServer.serve("feedback", "ok");
        // The feedback path is registered under its own property so the entry test can count
        // requests to /feedback.
        System.setProperty("hoturl.feedback.url", TestServer.url() + "/feedback");
    }

    private static String link(String name) {
        return "{\"urlname\":\"" + name + "\",\"urladdress\":\"https://hot.example/" + name
                + "\",\"icon\":\"\",\"url_desc\":\"about " + name + "\",\"praise_num\":1500}";
    }

    private static String news(int id, int column) {
        return "{\"contentId\":" + id + ",\"title\":\"" + LONG + id + "\",\"columnId\":" + column
                + ",\"url\":\"https://n.example/" + id + "\"}";
    }

    @After
    public void restoreClock() {
        // at() replaces the zone of these static formats, so without this reset a later test would
        // read a shifted wall clock.
        DateFormats.hourFormat.setTimeZone(TimeZone.getDefault());
        DateFormats.dayFormat.setTimeZone(TimeZone.getDefault());
    }

    /** The app's day and hour formats read the wall clock as half past the hour given, today. */
    private static void at(int hour) {
        long now = new Date().getTime();
        // now % 86400000 is the number of ms since UTC midnight, so UTC time plus this offset
        // comes to hour:30. For example, with hour 12 and 10,000,000 ms past midnight, the offset
        // is 45,000,000 − 10,000,000 = 35,000,000. For hour 34 (24 + 10), the offset is more than
        // a day, so the formats read tomorrow at 10:30. The largest value used, 123,000,000, still
        // fits an int.
        int offset = (int) ((hour * 60 + 30) * 60000L - now % 86400000L);
        TimeZone zone = new SimpleTimeZone(offset, "test");
        DateFormats.hourFormat.setTimeZone(zone);
        DateFormats.dayFormat.setTimeZone(zone);
    }

    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // The broadcast only queues delivery, and idling the main looper makes the registered tick
        // receivers run before the caller asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Waits at most 200 × 25 ms, about 5 s, idling the main looper on each pass so posted
        // callbacks get delivered. After that the assertion fails the test if the condition still
        // does not hold.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idleFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Today's hot links cached as the app gets them: on Wi-Fi, at the time tick. */
    private void cacheHotLinks() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one. hotLinksAre…Cached checks first
        // that a tick without this setup leaves no cache.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        tick();
        // The fetch finishes off the test thread, so the cache is polled for rather than checked
        // once.
        await(HotUrlManager::isCacheToday);
    }

    /** The web view (the engine stand-in) loads a page and scrolls it. */
    private static void page(BrowserActivity browser, String url, int scrollY) {
        WebView web = browser.getWebView();
        // The page lifecycle is driven by calling the shadow's WebViewClient callbacks directly,
        // started and then finished. The clock then moves one second before the scroll.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        web.scrollTo(0, scrollY);
    }

    private static int startedFrom() {
        // Fails unless the next started activity is HotUrlActivity. It returns the entry-point
        // extra, or -1 if it is missing. The tests expect 5 from the guide, 1 from the hot list, 2
        // from the entry and 3 from the notification tap.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotUrlActivity.class.getName(), started.getComponent().getClassName());
        return started.getIntExtra("hot_url_activity_from", -1);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            Intent intent = shadowOf(n.contentIntent).getSavedIntent();
            // News notifications are told apart by the information_title extra on their tap
            // intent. Any other notification is listed under its visible title.
            titles.add(intent.hasExtra("information_title") ? intent.getStringExtra("information_title")
                    : n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
        return titles;
    }

    private void cacheNews() throws Exception {
        // refreshNews reports completion through the Runnable. The wait is capped at 10 s, and
        // whether it timed out is not checked.
        final CountDownLatch done = new CountDownLatch(1);
        new NewsManager().refreshNews(app, 10, new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        done.await(10, TimeUnit.SECONDS);
    }

    @Test
    public void newsPushesAtNoonInTheEveningAndFiveAndTwentyMinutesAfterTheAppIsLeft() throws Exception {
        cacheNews();
        at(12);
        tick();
        // A second tick in the same noon slot must not add a second push.
        tick();
        assertEquals(1, titles().size());

        // none while the app is in front; five and twenty minutes after it is left, one each
        ActivityController<BrowserActivity> front = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Six minutes pass while the activity is resumed, and the count stays at one.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        tick();
        assertEquals(1, titles().size());
        front.pause().stop();
        // Six minutes after pause and stop, the five-minute push appears. Fifteen more minutes (21
        // in all) bring the twenty-minute push, and a repeated tick does not add another.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        tick();
        assertEquals(2, titles().size());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(15));
        tick();
        tick();
        assertEquals(3, titles().size());

        at(21);
        tick();
        List<String> titles = titles();
        assertEquals(4, titles.size());
        // the evening push is the news column's item; a tap opens the article in the browser
        Intent tap = shadowOf(shadowOf(manager).getAllNotifications()
                .get(titles.indexOf(LONG + 4)).contentIntent).getSavedIntent();
        // Starting the browser with the saved tap intent must load the article's URL into the web
        // view.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, tap).setup().get();
        assertEquals("https://n.example/4", shadowOf(browser.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void feedbackStoreTakesReportsFromTwoThreadsAtOnce() throws Exception {
        // An exception thrown in the other thread would not fail the test by itself, so it is kept
        // here and checked after the join.
        final Throwable[] failure = new Throwable[1];
        Thread other = new Thread(() -> {
            try {
                for (int i = 0; i < 200; i++) {
                    HotUrlFeedbackDb.markReported("https://w.example/" + i);
                }
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        other.start();
        for (int i = 0; i < 200; i++) {
            HotUrlFeedbackDb.markReported("https://m.example/" + i);
            // Each report written on this thread must be visible right away, while the other
            // thread is writing at the same time.
            assertTrue(HotUrlFeedbackDb.isRecentlyReported("https://m.example/" + i));
        }
        other.join();
        assertNull(failure[0]);
        assertTrue(HotUrlFeedbackDb.isRecentlyReported("https://w.example/199"));
    }

    @Test
    public void hotLinksAreFetchedOnWifiAtTheTickGroupedAndCachedForTheDay() throws Exception {
        at(10);
        tick();
        // The first tick comes before any Wi-Fi network is reported, and it must leave no cache.
        assertFalse(HotUrlManager.hasCache());
        cacheHotLinks();
        List<HotUrlItem> items = HotUrlManager.loadCache();
        // Six links give eight items. The asserted indices fit a group-title item placed before
        // each group's three links: News at 0, link c at 3, Games at 4.
        assertEquals(8, items.size());
        assertEquals("News", items.get(0).groupTitle);
        assertEquals("https://hot.example/c", items.get(3).url);
        assertEquals("Games", items.get(4).groupTitle);
        // fetched once a day: again only on the next one
        int requests = TestServer.received("/hoturl").size();
        tick();
        assertEquals(requests, TestServer.received("/hoturl").size());
        // Moves the wall clock to tomorrow at 10:30. The cached day is then no longer today, and
        // the next tick fetches exactly once more.
        at(24 + 10);
        assertFalse(HotUrlManager.isCacheToday());
        tick();
        await(HotUrlManager::isCacheToday);
        assertEquals(requests + 1, TestServer.received("/hoturl").size());
    }

    @Test
    public void entryShowsWithTodaysLinksSlidesOnScrollAndTakesFeedbackOncePerPageInFiveDays() throws Exception {
        at(10);
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // The floating entry is the parent of the entry icon. It stays hidden until there is a
        // hot-link cache for today.
        View entry = (View) browser.getWindow().getDecorView().findViewById(R.id.iv_entry).getParent();
        assertEquals(View.GONE, entry.getVisibility());
        cacheHotLinks();
        assertEquals(View.VISIBLE, entry.getVisibility());
        // The resting translation before any scroll, used later to check that the entry slid back.
        float collapsed = entry.getTranslationX();

        // a page opened from a hot link: the entry slides out as it scrolls, and back
        HotUrlEntryManager.setUrl("https://hot.example/a");
        page(browser, "https://hot.example/a", 400);
        idleFor(300);
        assertEquals(0f, entry.getTranslationX(), 0f);
        entry.findViewById(R.id.iv_high).performClick();
        await(() -> TestServer.received("/feedback").size() > 0);
        // The feedback request must carry W=1 in its query. After a further second the entry is
        // back at its resting translation.
        assertTrue(TestServer.received("/feedback").get(0).query.contains("W=1"));
        idleFor(1000);
        assertEquals(collapsed, entry.getTranslationX(), 0f);

        // the same page within five days takes no second feedback; after them it does
        HotUrlEntryManager.setUrl("https://hot.example/a");
        // The same URL reported within five days is refused, and six days later it is accepted
        // again.
        assertFalse(HotUrlEntryManager.hasUrl());
        ShadowSystemClock.advanceBy(Duration.ofDays(6));
        HotUrlEntryManager.setUrl("https://hot.example/a");
        assertTrue(HotUrlEntryManager.hasUrl());

        entry.findViewById(R.id.iv_entry).performClick();
        assertEquals(2, startedFrom());
    }

    @Test
    public void guideOnFirstRunThenFakePushAndNewsTipAtTheTenthPage() throws Exception {
        at(10);
        cacheNews();
        cacheHotLinks();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // On the first run, the guide is expected to have opened HotUrlActivity within 1.1 s of
        // looper time.
        idleFor(1100);
        assertEquals(5, startedFrom());

        // Ten page loads reach the point where the hot-link offer and the news tip are expected.
        for (int i = 1; i <= 10; i++) {
            page(browser, "https://p.example/" + i, 0);
        }
        View decor = browser.getWindow().getDecorView();
        // three links of a group not offered yet today
        String first = ((TextView) decor.findViewById(R.id.tv_url1)).getText().toString();
        // Either group may be the one offered, so the first link is a or d.
        assertTrue(first.equals("a") || first.equals("d"));
        assertEquals("1.5k", ((TextView) decor.findViewById(R.id.tv_num3)).getText().toString());
        idleFor(300);
        View tip = decor.findViewById(R.id.news_tip_view_id);
        String text = ((TextView) tip.findViewById(com.elviro.R.id.title)).getText().toString();
        assertTrue(text.startsWith(LONG));

        ((View) decor.findViewById(R.id.tv_url1).getParent().getParent()).performClick();
        assertEquals(1, startedFrom());
        tip.performClick();
        Intent news = shadowOf(app).getNextStartedActivity();
        // The tip's text ends in the news id, so cutting off LONG gives back the id and with it
        // the expected article URL.
        assertEquals("https://n.example/" + text.substring(LONG.length()), news.getStringExtra("information_url"));
    }

    @Test
    public void eveningHotLinkNotificationInTheBackgroundWithinTheCap() throws Exception {
        at(10);
        cacheHotLinks();
        // At 10:32, with the policy accepted, no hot-link notification is expected.
        UserPolicy.acceptPolicy();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        tick();
        assertFalse(titles().contains("News"));
        at(19);
        // Four pushes are counted before the 19:30 tick, and no News notification may follow.
        for (int i = 0; i < 4; i++) {
            PushControl.incrementPushCount();
        }
        tick();
        assertFalse(titles().contains("News"));

        // The next day at 19:30, two ticks give the notification. The index check allows at most
        // one News entry, and the get below fails if there is none.
        at(24 + 19);
        tick();
        tick();
        List<String> titles = titles();
        assertEquals(titles.indexOf("News"), titles.lastIndexOf("News"));
        assertFalse(titles.contains("Games"));
        Notification n = shadowOf(manager).getAllNotifications().get(titles.indexOf("News"));
        // The notification's text is the first News link, and its tap opens HotUrlActivity with
        // from set to 3.
        assertEquals("a", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(3, tap.getIntExtra("hot_url_activity_from", -1));
    }
}
