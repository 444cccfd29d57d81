package com.zalvilor.android.browser.search.quickSearch;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalvilor.android.browser.config.QuickSearchConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Quick search: with it on, text copied anywhere reaches QuickSearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class QuickSearchTest {

    @Test
    public void copiedTextReachesQuickSearch() {
        QuickSearchConfig.enableQuickSearch();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", " copied words "));
        assertEquals("copied words", QuickSearchActivity.clipboardText);
    }
}
