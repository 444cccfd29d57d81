/*
 * Checks that asking twice for the hot-link home-screen shortcut sends only one install broadcast.
 * The test also checks the shortcut's label, and that the intent it carries opens HotUrlActivity
 * with the shortcut flag set.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.allerio.privatebrowser.R;
import com.ralrobex.spaceplus.browser.independent.hotUrl.HotUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class HotUrlShortcutTest {

    @Test
    public void theShortcutIsAskedForOnceAndNotAgain() {
        Application app = RuntimeEnvironment.getApplication();
        // The app asks at its start; the singleton outlives each test's application, so its
        // preferences are dropped to be read from this one.
        ReflectionHelpers.setField(HotUrlShortcut.getInstance(), "prefs", null);
        HotUrlShortcut.getInstance().addShortcutIfNeeded(app);
        // The second call must not send a second broadcast, which the size check below counts.
        HotUrlShortcut.getInstance().addShortcutIfNeeded(app);

        // Only launcher install-shortcut broadcasts are counted. Any other broadcasts the app
        // sends are ignored.
        List<Intent> sent = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
                .collect(Collectors.toList());
        assertEquals(1, sent.size());
        assertEquals(app.getString(R.string.hot_url_shorticon_name), sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent opens = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(HotUrlActivity.class.getName(), opens.getComponent().getClassName());
        // The extra that marks the activity as opened from the shortcut.
        assertEquals(true, opens.getBooleanExtra("hot_url_short_icon", false));
    }
}
