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

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** Cloud settings: fetched from the stand-in server, stored and read back through the cache. */
@RunWith(RobolectricTestRunner.class)
public class CloudControlTest {

    private static File reply;
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("cloud").toFile();
        reply = new File(data, "api/v1/clouds");
        reply.getParentFile().mkdirs();
        server = new StandInServer(data, 0).start();
        System.setProperty("cloud.url", server.url() + "/api/v1/clouds");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void serve(String json) throws Exception {
        Files.write(reply.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void fetchesStoresAndReadsTheSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        serve("{\"code\":200,\"data\":{\"privateBrowser\":{\"promotion\":{\"proSwitch\":\"1\","
                + "\"proUrl\":\"https://p.example/\",\"proType\":2},\"config\":{\"newsCardSwitch\":1}}}}");
        PrivateBean bean = CloudControlManager.getInstance().fetchPrivateBrowserConfig();
        StandInServer.Received sent = server.received().get(server.received().size() - 1);
        assertEquals("POST", sent.method);
        assertTrue(sent.body, sent.body.contains("\"type\":\"privateBrowser\""));
        assertEquals(1, bean.getData().getPrivateBrowser().getConfig().getNewsCardSwitch());

        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY, JsonUtil.toJson(bean));
        PrivatePromotionBean promotion = CloudControlCache.getCachedPrivateConfig();
        assertEquals("https://p.example/", promotion.getProUrl());
        assertEquals(2, promotion.getProType());
        assertSame(promotion, CloudControlCache.getCachedPrivateConfig());
        assertEquals("1", CloudControlCache.getPrivateConfig().getData().getPrivateBrowser().getPromotion().getProSwitch());

        serve("{\"code\":200,\"data\":{\"privateBrowser\":{\"promotion\":"
                + "{\"proEntrySwitch\":\"1011\",\"proGpUrl\":\"https://gp.example/app\"}}}}");
        PrivateResultBean cleaner = CloudControlManager.getInstance().fetchCleanerConfig();
        assertTrue(server.received().get(server.received().size() - 1).body.contains("cleanerBrowser"));
        CloudControlCache.putCloudValue(context, CloudControlCache.CLEANER_KEY, JsonUtil.toJson(cleaner));
        assertEquals("https://gp.example/app", CloudControlCache.getCleanerPageUrl(context));
        assertTrue(CloudControlCache.isEntryEnabled(context, CloudControlCache.MORE_ENTRY));
        assertFalse(CloudControlCache.isEntryEnabled(context, CloudControlCache.CARD_ENTRY));
        assertTrue(CloudControlCache.isEntryEnabled(context, CloudControlCache.ICON_ENTRY));
        assertTrue(CloudControlCache.isEntryEnabled(context, CloudControlCache.PUSH_ENTRY));
        assertEquals("none", CloudControlCache.getCloudValue(context, "other_key", "none"));
    }

    @Test
    public void aMissingOrChangedReplyGivesNoStaleSettings() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        reply.delete();
        assertNull(CloudControlManager.getInstance().fetchPrivateBrowserConfig());

        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY,
                "{\"data\":{\"privateBrowser\":{\"promotion\":{\"proUrl\":\"a\"}}}}");
        assertEquals("a", CloudControlCache.getCachedPrivateConfig().getProUrl());
        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY, "{\"data\":{}}");
        assertNull(CloudControlCache.getCachedPrivateConfig());
        CloudControlCache.putCloudValue(context, CloudControlCache.PRIVATE_KEY, "");
        assertNull(CloudControlCache.getPrivateConfig());
    }
}
