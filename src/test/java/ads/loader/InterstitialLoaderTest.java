/*
 * Drives InterstitialLoader under Robolectric and reads the outcome from three places: the shared
 * ad cache in AdDataManager, BaseLoader's loading map and the lines logged under AdEvents.TAG.
 * Each test idles the main looper after load() so that queued callbacks run before the assertions.
 * setUp points the remote settings URL at the test server and notes how many requests it already
 * had. tearDown hands ApiClient a latch countdown and waits for it, then checks that the first
 * request this test caused was a POST.
 */
package ads.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.elviro.loader.ApiClient;

import ads.config.UAdid;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.TestServer;

/** Preloading an interstitial through the ad SDK stand-in, its cache and its showing. */
@RunWith(RobolectricTestRunner.class)
public class InterstitialLoaderTest {

    private Activity activity;
    private int requests;

    @Before
    public void setUp() throws Exception {
        // every load() also fetches the remote ad settings: point them at the stand-in server
        System.setProperty("adcontrol.url", TestServer.url() + "/pb_rc");
        // Requests from earlier tests stay on the server, so this count is the index of the first
        // request made by this test, which tearDown inspects.
        requests = TestServer.received("/pb_rc").size();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        CountDownLatch drained = new CountDownLatch(1);
        // The assertion below fails if ApiClient has not run the countdown within 20 seconds.
        ApiClient.execute(drained::countDown);
        assertTrue(drained.await(20, TimeUnit.SECONDS));
        assertEquals("POST", TestServer.received("/pb_rc").get(requests).method);
        System.clearProperty("adcontrol.url");
    }

    private void load(String key) {
        new InterstitialLoader(activity, new UAdid(key)).load();
    }

    private List<String> events() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdEvents.TAG)) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Two loads of one key before idling: afterwards the key must be out of the loading map, the
     * ad must show once (a second showIfReady is false), and only one loaded event appears.
     */
    @Test
    public void preloadsCachesTurnsAwayASecondLoadAndShows() {
        load("unit-1");
        load("unit-1");
        shadowOf(Looper.getMainLooper()).idle();

        InterstitialInfo info = (InterstitialInfo) AdDataManager.Companion.getIns().getAdInfo("unit-1");
        assertFalse(BaseLoader.Companion.getLoadingMap().containsKey("unit-1"));
        assertTrue(info.showIfReady());
        assertFalse(info.showIfReady());
        shadowOf(Looper.getMainLooper()).idle();
        // events() returns every line logged under the tag since the test began, so indexes count
        // from the first event.
        assertEquals("[unit-1 loaded, unit-1 shown, unit-1 dismissed]", events().toString());

        // An empty key adds the error line as the fourth event, index 3, after loaded, shown and
        // dismissed.
        load("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" error: key is null!!!", events().get(3));
    }

    @Test
    public void freshAdIsKeptAndExpiredOneReplaced() {
        load("unit-2");
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialInfo first = (InterstitialInfo) AdDataManager.Companion.getIns().getAdInfo("unit-2");

        load("unit-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[unit-2 loaded, unit-2 skipped]", events().toString());

        // Moving the main looper on 31 minutes makes the next load replace the cached ad rather
        // than log skipped, and the old ad must then report not ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        load("unit-2");
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialInfo second = (InterstitialInfo) AdDataManager.Companion.getIns().getAdInfo("unit-2");
        assertNotSame(first, second);
        assertFalse(first.getInterstitial().isReady());
        assertTrue(second.getInterstitial().isReady());
        assertEquals("unit-2 loaded", events().get(2));
    }

    @Test
    public void aLoadRequestIsLoggedToAnalytics() {
        load("unit-3");
        shadowOf(Looper.getMainLooper()).idle();
        // The first line logged under the Answers tag must match this text exactly, ending with
        // the requested ad key.
        assertEquals("RequestInterstitialAd {installer=, af_status=, af_agency=, af_media_source=, SDK_INT=v 35,"
                + " Adkey=unit-3}", ShadowLog.getLogsForTag("Answers").get(0).msg);
    }
}
