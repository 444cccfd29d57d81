package com.zalvilor.android.browser.search.quickSearch;

import android.app.Activity;
import android.text.TextUtils;

/** Quick search of copied text: QuickSearchConfig hands it every text copied while it is on. */
public class QuickSearchActivity extends Activity {

    /** The text last copied, which a quick search offers to search for. */
    static String clipboardText;

    /** Called on the main thread with the copied text, null for a clip without text. */
    public static void onClipboardText(String text) {
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            clipboardText = text.trim();
        }
    }
}
