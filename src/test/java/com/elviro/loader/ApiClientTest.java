package com.elviro.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elviro.i.Result;
import com.elviro.storage.ControlPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/** Job 2: the remote ad settings, asked of the stand-in server and cached in ControlPrefs. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule public TemporaryFolder data = new TemporaryFolder();

    @After
    public void tearDown() {
        System.clearProperty("adcontrol.url");
    }

    @Test
    public void postsParamsParsesAndCachesTheReplyAndFailsWithNull() throws Exception {
        String reply = "{\"outAPPIN\":true,\"outID\":\"out-7\"}";
        Files.write(new File(data.getRoot(), "pb_rc").toPath(), reply.getBytes(StandardCharsets.UTF_8));
        StandInServer server = new StandInServer(data.getRoot(), 0).start();
        Context context = RuntimeEnvironment.getApplication();
        try {
            System.setProperty("adcontrol.url", server.url() + "/pb_rc");
            Result result = ApiClient.requestAdControl(context);
            assertTrue(result.outAPPIN);
            assertEquals("out-7", result.outID);
            assertEquals("", result.bannerID);
            StandInServer.Received sent = server.received().get(0);
            assertEquals("POST", sent.method);
            assertEquals(context.getPackageName(), new JSONObject(sent.body).getString("packgeName"));
            assertEquals(reply, ControlPrefs.Companion.getInstance(context).getCachedJson());

            System.setProperty("adcontrol.url", server.url() + "/missing");
            assertNull(ApiClient.requestAdControl(context));
            assertEquals(reply, ControlPrefs.Companion.getInstance(context).getCachedJson());
        } finally {
            server.stop();
        }
    }
}
