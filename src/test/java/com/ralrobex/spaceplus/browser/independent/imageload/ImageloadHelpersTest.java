/*
 * Covers small helpers used by the image and hot-link code. Registered listeners receive time-tick
 * and close-system-dialogs broadcasts until they are removed. DebugLog logs under the tag PBL only
 * when the manifest DEBUG flag is true. HttpHelper sends params percent-encoded in a GET query or
 * as a POST form body. The DebugLog tests clear the cached debugEnabled field by reflection, both
 * before and after, so the flag is read again from the package metadata each time.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import standin.StandInServer;
import standin.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ImageloadHelpersTest {

    @Test
    public void systemBroadcastsReachTheListeners() {
        // Index 0 counts time ticks and index 1 counts close-dialog calls. Each must end at 1: one
        // round while registered and one after removal.
        final int[] calls = new int[2];
        TimeTickReceiver.TimeTickListener tick = new TimeTickReceiver.TimeTickListener() {
            @Override
            public void onTimeTick() {
                calls[0]++;
            }
        };
        CloseDialogManager.CloseDialogListener close = new CloseDialogManager.CloseDialogListener() {
            @Override
            public void onCloseSystemDialogs() {
                calls[1]++;
            }
        };
        TimeTickReceiver.register(tick);
        CloseDialogManager.addListener(close);
        broadcastTickAndClose();
        TimeTickReceiver.unregister(tick);
        CloseDialogManager.removeListener(close);
        broadcastTickAndClose();
        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }

    private static void broadcastTickAndClose() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        // Delivers both queued broadcasts to the receivers before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugLogFollowsTheManifestFlag() throws Exception {
        Field cached = DebugLog.class.getDeclaredField("debugEnabled");
        cached.setAccessible(true);
        // Clearing the cached flag makes the next call read the manifest flag again. Here no DEBUG
        // flag is set yet, so "off" must not be logged.
        cached.set(null, null);
        DebugLog.log("off");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("DEBUG", true);
        // Cleared again so the flag just set is read. It is cleared once more afterwards so the
        // next test does not inherit true.
        cached.set(null, null);
        DebugLog.log("on");
        cached.set(null, null);
        assertEquals(1, ShadowLog.getLogsForTag("PBL").size());
        assertEquals("on", ShadowLog.getLogsForTag("PBL").get(0).msg);
    }

    @Test
    public void debugLogIsOffWithoutMetaData() throws Exception {
        Field cached = DebugLog.class.getDeclaredField("debugEnabled");
        cached.setAccessible(true);
        cached.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = null;
        assertFalse(DebugLog.isDebugMode());
        cached.set(null, null);
    }

    @Test
    public void queryParamsAreEncoded() throws Exception {
        TestServer.serve("hot/query", "ok");
        HttpHelper.RequestParams params = new HttpHelper.RequestParams();
        params.put("q", "a b&c=d");
        final String[] results = new String[1];
        new HttpHelper().getWithParams(TestServer.url() + "/hot/query", params, callback(results, 0));
        // Waits up to 5 s for the callback. Only the request's query is asserted, not the result.
        for (int i = 0; i < 500 && results[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Space is sent as %20 (not +), & as %26 and = as %3D, so the value stays one param.
        assertEquals("q=a%20b%26c%3Dd", TestServer.received("/hot/query").get(0).query);
    }

    @Test
    public void requestsReachTheServer() throws Exception {
        File data = Files.createTempDirectory("standin").toFile();
        new File(data, "hot").mkdir();
        // The served file's content is what both callbacks must receive.
        Files.write(new File(data, "hot/list").toPath(), "[1,2]".getBytes("UTF-8"));
        StandInServer server = new StandInServer(data, 0).start();
        try {
            HttpHelper.RequestParams params = new HttpHelper.RequestParams();
            params.put("lang", "en");
            final String[] results = new String[2];
            new HttpHelper().getWithParams(server.url() + "/hot/list", params, callback(results, 0));
            new HttpHelper().post(server.url() + "/hot/list", params, callback(results, 1));
            for (int i = 0; i < 500 && (results[0] == null || results[1] == null); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("[1,2]", results[0]);
            assertEquals("[1,2]", results[1]);
            // getWithParams sends the params in the query, post in a form body.
            String sent = "";
            for (StandInServer.Received r : server.received()) {
                sent += r.method + " " + r.query + " " + r.body + ";";
            }
            // Each request is logged as "method query body;". The GET has lang=en in its query and
            // an empty body, while the POST has a null query and lang=en in its body. The whole
            // log is the failure message.
            assertTrue(sent, sent.contains("GET lang=en ;") && sent.contains("POST null lang=en;"));
        } finally {
            server.stop();
        }
    }

    /**
     * Stores the response, or "failure", in slot i. The polling loops wait until every slot is
     * non-null.
     */
    private static HttpHelper.HttpCallback callback(final String[] results, final int i) {
        return new HttpHelper.HttpCallback() {
            @Override
            public void onSuccess(String result) {
                results[i] = result;
            }

            @Override
            public void onFailure() {
                results[i] = "failure";
            }
        };
    }
}
