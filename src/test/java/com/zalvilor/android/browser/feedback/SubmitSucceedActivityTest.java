/*
 * Checks the three buttons of SubmitSucceedActivity. Each one finishes the screen and starts the
 * next activity: back and home start a BrowserActivity, and join starts a UrlSearchActivity with
 * the page address in its murl extra.
 */
package com.zalvilor.android.browser.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.UrlSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The success screen leads back to the browser, or to the community page. */
@RunWith(RobolectricTestRunner.class)
public class SubmitSucceedActivityTest {

    /**
     * A new activity for each press, since a press finishes it; returns the intent the press
     * started, or null if none.
     */
    private static Intent press(int id) {
        SubmitSucceedActivity activity = Robolectric.setupActivity(SubmitSucceedActivity.class);
        activity.findViewById(id).performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void backAndHomeOpenTheBrowserAndJoinOpensTheCommunityPage() {
        assertEquals(BrowserActivity.class.getName(), press(R.id.iv_back).getComponent().getClassName());
        assertEquals(BrowserActivity.class.getName(), press(R.id.bt_home).getComponent().getClassName());
        Intent join = press(R.id.bt_join);
        assertEquals(UrlSearchActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("https://plus.google.com/communities/100000000000000000000?", join.getStringExtra("murl"));
    }
}
