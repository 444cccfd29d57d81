/*
 * Checks NewsManager against the shared TestServer. The list served under api/v1/privacy is
 * fetched, cached, kept for a day, and then used for push intents and the first card; detail loads
 * go to api/news/detail. Routes are registered once for the class, and news.url points at the
 * server before any manager is built. The single test runs in order because each step relies on
 * what the step before it cached, and it counts requests relative to its start because the server
 * outlives the test.
 */
package com.zalvilor.android.browser.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.bean.NewsListBean;
import com.zalvilor.android.browser.config.callback.Callback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;
import standin.TestServer;

/** News: fetched from the stand-in server, cached by day, picked for a push or the first card. */
@RunWith(RobolectricTestRunner.class)
public class NewsManagerTest {

    /**
     * The two long titles; the item titled short is never the one any pick below returns.
     */
    private static final String LONG = "A headline that is well over thirty characters long ";
    @BeforeClass
    public static void serveNews() throws Exception {
        // Three items: 5 with a short title, 7 a video (contentType 3, videoFlag 1) with a
        // description and an image, and 9 plain news with a url.
        TestServer.serve("api/v1/privacy", "{\"code\":200,\"data\":{\"newsList\":["
                + "{\"contentId\":5,\"title\":\"short\",\"columnId\":1},"
                + "{\"contentId\":7,\"title\":\"" + LONG + "7\",\"contentType\":3,\"videoFlag\":1,"
                + "\"description\":\"desc 7\",\"url\":\"https://n.example/7\",\"headImages\":[{\"url\":\"https://n.example/7.png\"}]},"
                + "{\"contentId\":9,\"title\":\"" + LONG + "9\",\"columnId\":1,\"url\":\"https://n.example/9\"}]}}");
        TestServer.serve("api/news/detail", "{}");
        System.setProperty("news.url", TestServer.url());
    }

    /** Whether a refresh ran (its runnable came back) within the given seconds. */
    private static boolean refreshIfExpired(NewsManager manager, Context context, int seconds) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // The 10 is sent as pageSize, as the recorded query shows.
        manager.refreshIfExpired(context, 10, new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        // await returns false if the runnable has not run in time.
        return done.await(seconds, TimeUnit.SECONDS);
    }

    private static Intent pushIntent(NewsManager manager, Context context, boolean video, boolean news) {
        final List<Object> got = new ArrayList<>();
        // The callback must run before getPushNews returns, since got is read right after the
        // call; a later result would leave it empty.
        manager.getPushNews(context, video, news, new Callback<Object>() {
            @Override
            public void onResult(Object result) {
                got.add(result);
            }
        });
        return (Intent) got.get(0);
    }

    @Test
    public void loadsCachesAndPicksNews() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewsManager manager = new NewsManager();
        // The server is shared by the whole run: count only this test's requests.
        int before = TestServer.received("/api/v1/privacy").size();
        assertTrue(refreshIfExpired(manager, context, 10));
        assertEquals("/api/v1/privacy", TestServer.received("/api/v1/privacy").get(before).path);
        assertEquals("pageSize=10", TestServer.received("/api/v1/privacy").get(before).query);
        List<NewsListBean> cached = manager.getCachedNews(context);
        assertEquals(3, cached.size());

        // A list fetched under a day ago is kept; one a day old and more is fetched again.
        assertFalse(refreshIfExpired(manager, context, 1));
        assertEquals(before + 1, TestServer.received("/api/v1/privacy").size());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(
                "Information_request_success_time", System.currentTimeMillis() - 86_402_000L).commit();
        assertTrue(refreshIfExpired(manager, context, 10));
        assertEquals(before + 2, TestServer.received("/api/v1/privacy").size());

        // The video pick returns item 7 as a BrowserActivity intent carrying its title,
        // description, url, first head image and the source "information".
        Intent video = pushIntent(manager, context, true, false);
        assertEquals(BrowserActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(LONG + "7", video.getStringExtra("information_title"));
        assertEquals("desc 7", video.getStringExtra("information_desc"));
        assertEquals("https://n.example/7", video.getStringExtra("information_url"));
        assertEquals("https://n.example/7.png", video.getStringExtra("information_imageUrl"));
        assertEquals("information", video.getStringExtra("information_from"));
        // A second video pick returns null: item 7 is not offered again, and no other item is a
        // video.
        assertNull(pushIntent(manager, context, true, false));
        // The news pick returns item 9 and passes over item 5 with its short title.
        assertEquals("https://n.example/9", pushIntent(manager, context, false, true).getStringExtra("information_url"));

        // The first card is item 9 without video and item 7 with video.
        NewsListBean first = manager.getFirstNews(context, false);
        assertEquals(9, first.getContentId());
        assertEquals("https://n.example/9", first.getIntent().getStringExtra("information_url"));
        assertEquals(7, manager.getFirstNews(context, true).getContentId());

        // The old-news cache is separate; here it holds item 5, the first cached item.
        manager.cacheOldNews(context, cached.subList(0, 1));
        assertEquals(5, manager.getOldCachedNews(context).get(0).getContentId());
        // After both clears there is nothing to read and no first card.
        manager.clearCachedNews(context);
        manager.clearOldCachedNews(context);
        assertNull(manager.getCachedNews(context));
        assertNull(manager.getOldCachedNews(context));
        assertNull(manager.getFirstNews(context, false));

        // A detail load for content 7 is a GET with contentId=7 and related=0; get(0) expects no
        // earlier detail request in the run.
        assertNotNull(manager.loadDetail(context, ApiUrls.ApiType.newsContent, "7"));
        StandInServer.Received detail = TestServer.received("/api/news/detail").get(0);
        assertEquals("/api/news/detail", detail.path);
        assertEquals("contentId=7&related=0", detail.query);
        assertEquals("GET", detail.method);
    }
}
