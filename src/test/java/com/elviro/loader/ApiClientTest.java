/*
 * Calls ApiClient.requestAdControl against the test server and checks the request it sends, the
 * Result it parses and the JSON it leaves in ControlPrefs. The URL comes from the adcontrol.url
 * system property, which tearDown clears. A second call, aimed at a path the server has no reply
 * for, must return null and leave the JSON cached by the first call unchanged.
 */
package com.elviro.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elviro.i.Result;
import com.elviro.storage.ControlPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;
import standin.TestServer;

/** The remote ad settings, asked of the stand-in server and cached in ControlPrefs. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @After
    public void tearDown() {
        System.clearProperty("adcontrol.url");
    }

    @Test
    public void postsParamsParsesAndCachesTheReplyAndFailsWithNull() throws Exception {
        String reply = "{\"outAPPIN\":true,\"outID\":\"out-7\"}";
        TestServer.serve("pb_rc", reply);
        Context context = RuntimeEnvironment.getApplication();
        // Requests from earlier tests remain recorded, so this test reads the one at this index.
        int before = TestServer.received("/pb_rc").size();
        System.setProperty("adcontrol.url", TestServer.url() + "/pb_rc");
        Result result = ApiClient.requestAdControl(context);
        assertTrue(result.outAPPIN);
        assertEquals("out-7", result.outID);
        // bannerID is absent from the reply, and the test expects it to come back as the empty
        // string, not null.
        assertEquals("", result.bannerID);
        StandInServer.Received sent = TestServer.received("/pb_rc").get(before);
        assertEquals("POST", sent.method);
        // The body is JSON and carries the app's package name under the key packgeName, spelled as
        // here.
        assertEquals(context.getPackageName(), new JSONObject(sent.body).getString("packgeName"));
        assertEquals(reply, ControlPrefs.Companion.getInstance(context).getCachedJson());

        System.setProperty("adcontrol.url", TestServer.url() + "/missing");
        assertNull(ApiClient.requestAdControl(context));
        assertEquals(reply, ControlPrefs.Companion.getInstance(context).getCachedJson());
    }
}
