/*
 * Starts the app as the launcher would, with a VIEW intent, and checks that the URL reaches the
 * browser's web view.
 */
package com.zalvilor.android.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app's start: the Application named in the manifest, then the launcher activity with a URL.
 * Also the README's start command: -Durl=... gives the URL, and what the screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PrivacyBrowserApplication.class)
public class AppStartTest {

    @Test
    public void appStartsAndLoadsTheGivenUrl() {
        // Without a url system property, a fixed example page is used.
        String url = System.getProperty("url", "https://example.org/");
        // The singleton must already be the Robolectric application before any activity is built.
        assertSame(RuntimeEnvironment.getApplication(), PrivacyBrowserApplication.getInstance());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        // setup() drives create, start and resume, so the load started from the intent has
        // happened before the web view is read.
        ActivityController<BrowserActivity> controller =
                Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        BrowserActivity activity = controller.get();

        String loaded = shadowOf(activity.getWebView()).getLastLoadedUrl();
        System.out.println("screen: " + activity.getTitle() + " | loaded: " + loaded
                + " | page title: " + activity.getWebView().getTitle());
        assertEquals(url, loaded);
        // The static current-activity reference must point at this resumed instance.
        assertSame(activity, BrowserActivity.getCurrent());
    }
}
