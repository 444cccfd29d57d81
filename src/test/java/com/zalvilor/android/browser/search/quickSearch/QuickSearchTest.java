/*
 * Runs quick search end to end through the system clipboard after enabling it, where setting the
 * primary clip is what raises the popup. The popup appears as Robolectric's latest toast. Text
 * that is only whitespace must raise nothing, and other text is shown trimmed. Clicking the
 * popup's layout must start BrowserActivity with the search URL in the notifySearch_DATA extra.
 */
package com.zalvilor.android.browser.search.quickSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.config.QuickSearchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Quick search: with it on, text copied anywhere shows in a popup whose tap searches for it. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {

    @Test
    public void copiedTextShowsInThePopupAndATapSearchesForIt() {
        Application app = RuntimeEnvironment.getApplication();
        QuickSearchConfig.enableQuickSearch();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // This runs before any other clip is set, so a null latest toast shows that the blank text
        // raised no popup at all.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "   "));
        assertNull("blank text is ignored", ShadowToast.getLatestToast());
        // The padding checks trimming: " copied words " must show as "copied words" and search as
        // q=copied%20words, with the inner space percent-encoded.
        clipboard.setPrimaryClip(ClipData.newPlainText("", " copied words "));
        View popup = ShadowToast.getLatestToast().getView();
        assertEquals("copied words", ((TextView) popup.findViewById(R.id.privacy_browser_clipboard_content)).getText().toString());

        popup.findViewById(R.id.privacy_browser_clipboard_layout).performClick();
        // Robolectric records the activities started through the application, so this returns the
        // intent the tap fired.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("https://www.google.com/search?q=copied%20words", search.getStringExtra("notifySearch_DATA"));
    }
}
