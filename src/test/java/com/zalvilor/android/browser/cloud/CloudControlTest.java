/*
 * Runs cloud settings end to end: CloudControlManager posts to the cloud.url address and parses
 * the reply, the test stores the parsed bean as JSON through CloudControlCache.putCloudValue, and
 * the cache's getters read it back. TestServer supplies each reply and records each request, which
 * last() inspects. The second test checks that an absent reply, a reply missing fields or an empty
 * stored value give null rather than an earlier cached object.
 */
package com.zalvilor.android.browser.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalvilor.android.browser.privacy.PrivateBean;
import com.zalvilor.android.browser.privacy.PrivatePromotionBean;
import com.zalvilor.android.browser.privacy.PrivateResultBean;
import com.zalvilor.android.browser.util.JsonUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import standin.StandInServer;
import standin.TestServer;

/** Cloud settings: fetched from the stand-in server, stored and read back through the cache. */
@RunWith(RobolectricTestRunner.class)
public class CloudControlTest {

    /**
     * The file behind the current reply, kept so a test can delete it.
     */
    private static File reply;

    @BeforeClass
    public static void pointAtServer() throws Exception {
        System.setProperty("cloud.url", TestServer.url() + "/api/v1/clouds");
    }

    private static void serve(String json) throws Exception {
        reply = TestServer.serve("api/v1/clouds", json);
    }

    @Test
    public void fetchesStoresAndReadsTheSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        serve("{\"code\":200,\"data\":{\"privateBrowser\":{\"promotion\":{\"proSwitch\":\"1\","
                + "\"proUrl\":\"https://p.example/\",\"proType\":2},\"config\":{\"newsCardSwitch\":1}}}}");
        PrivateBean bean = CloudControlManager.getInstance().fetchPrivateBrowserConfig();
        StandInServer.Received sent = last();
        // A POST whose JSON body names the privateBrowser type and the default locale's language.
        assertEquals("POST", sent.method);
        assertTrue(sent.body, sent.body.contains("\"type\":\"privateBrowser\""));
        assertTrue(sent.body, sent.body.contains("\"language\":\"" + java.util.Locale.getDefault().getLanguage() + "\""));
        assertEquals(1, bean.getData().getPrivateBrowser().getConfig().getNewsCardSwitch());

        // Stored by the test itself, as JSON, under the private key.
        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY, JsonUtil.toJson(bean));
        PrivatePromotionBean promotion = CloudControlCache.getCachedPrivateConfig();
        assertEquals("https://p.example/", promotion.getProUrl());
        assertEquals(2, promotion.getProType());
        // A second read with the stored value unchanged returns the same object.
        assertSame(promotion, CloudControlCache.getCachedPrivateConfig());
        assertEquals("1", CloudControlCache.getPrivateConfig().getData().getPrivateBrowser().getPromotion().getProSwitch());

        serve("{\"code\":200,\"data\":{\"privateBrowser\":{\"promotion\":"
                + "{\"proEntrySwitch\":\"1011\",\"proGpUrl\":\"https://gp.example/app\"}}}}");
        // The cleaner fetch asks for the cleanerBrowser type; with switch 1011 only the card entry
        // is expected off.
        PrivateResultBean cleaner = CloudControlManager.getInstance().fetchCleanerConfig();
        assertTrue(last().body.contains("cleanerBrowser"));
        CloudControlCache.putCloudValue(context, CloudControlCache.CLEANER_KEY, JsonUtil.toJson(cleaner));
        assertEquals("https://gp.example/app", CloudControlCache.getCleanerPageUrl(context));
        assertTrue(CloudControlCache.isEntryEnabled(context, CloudControlCache.MORE_ENTRY));
        assertFalse(CloudControlCache.isEntryEnabled(context, CloudControlCache.CARD_ENTRY));
        assertTrue(CloudControlCache.isEntryEnabled(context, CloudControlCache.ICON_ENTRY));
        assertTrue(CloudControlCache.isEntryEnabled(context, CloudControlCache.PUSH_ENTRY));
        // Unknown keys fall back to the given default.
        assertEquals("none", CloudControlCache.getCloudValue(context, "other_key", "none"));
    }

    private static StandInServer.Received last() {
        List<StandInServer.Received> sent = TestServer.received("/api/v1/clouds");
        // The most recent request to the cloud path; throws if none was made.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aMissingOrChangedReplyGivesNoStaleSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty reply is served and its file deleted; the fetch must then give null.
        serve("");
        reply.delete();
        assertNull(CloudControlManager.getInstance().fetchPrivateBrowserConfig());

        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY,
                "{\"data\":{\"privateBrowser\":{\"promotion\":{\"proUrl\":\"a\"}}}}");
        assertEquals("a", CloudControlCache.getCachedPrivateConfig().getProUrl());
        // A stored value without privateBrowser must drop the earlier cached promotion, not return
        // it.
        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY, "{\"data\":{}}");
        assertNull(CloudControlCache.getCachedPrivateConfig());
        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY, "");
        assertNull(CloudControlCache.getPrivateConfig());
    }
}
