package com.ralrobex.spaceplus.browser.independent.hotUrl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.news.NewsManager;
import com.zalvilor.android.browser.util.DateFormats;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.TestServer;

/** The hot-link list, the floating entry, the fake push and the hot and news notifications. */
@RunWith(RobolectricTestRunner.class)
// the hot-link classes read the clock Robolectric drives
@Config(instrumentedPackages = "com.ralrobex.spaceplus.browser.independent.hotUrl")
public class HotUrlServicesTest {

    private static final String LONG = "A news headline that is well over thirty characters, number ";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void serve() throws Exception {
        TestServer.serve("api/v1/privacy", "{\"code\":200,\"data\":{\"newsList\":["
                + news(1, 0) + "," + news(2, 0) + "," + news(3, 0) + "," + news(4, 1) + "]}}");
        System.setProperty("news.url", TestServer.url());
    }

    private static String news(int id, int column) {
        return "{\"contentId\":" + id + ",\"title\":\"" + LONG + id + "\",\"columnId\":" + column
                + ",\"url\":\"https://n.example/" + id + "\"}";
    }

    @After
    public void restoreClock() {
        DateFormats.hourFormat.setTimeZone(TimeZone.getDefault());
        DateFormats.dayFormat.setTimeZone(TimeZone.getDefault());
    }

    /** The app's day and hour formats read the wall clock as half past the hour given, today. */
    private static void at(int hour) {
        long now = new Date().getTime();
        int offset = (int) ((hour * 60 + 30) * 60000L - now % 86400000L);
        TimeZone zone = new SimpleTimeZone(offset, "test");
        DateFormats.hourFormat.setTimeZone(zone);
        DateFormats.dayFormat.setTimeZone(zone);
    }

    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            titles.add(String.valueOf(shadowOf(n.contentIntent).getSavedIntent().getStringExtra("information_title")));
        }
        return titles;
    }

    private void cacheNews() throws Exception {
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
    public void newsPushesAtNoonInTheEveningAndAfterFiveAndTwentyMinutesInFront() throws Exception {
        cacheNews();
        at(12);
        tick();
        tick();
        assertEquals(1, titles().size());

        Robolectric.buildActivity(BrowserActivity.class).setup();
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
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, tap).setup().get();
        assertEquals("https://n.example/4", shadowOf(browser.getWebView()).getLastLoadedUrl());
    }
}
