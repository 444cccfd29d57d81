package com.zalvilor.android.browser.search.quickSearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.config.NotifySearchConfig;
import com.zalvilor.android.browser.widget.ClipboardPopup;

/** Quick search of copied text: QuickSearchConfig hands it every text copied while it is on. */
public class QuickSearchActivity extends Activity {

    private static final int SHOW_MILLIS = 4000;

    /** The popup offering to search the text last copied; one, so a new copy replaces its text. */
    private static ClipboardPopup popup;

    /**
     * Called on the main thread with the copied text, null for a clip without text. The text shows
     * in the popup for a few seconds; a tap on it opens the browser searching for it.
     */
    public static void onClipboardText(String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        if (popup == null) {
            final Context context = PrivacyBrowserApplication.getInstance();
            popup = new ClipboardPopup(context, null, new ClipboardPopup.ClipboardCallback() {
                @Override
                public void onCopy(String copied) {
                    context.startActivity(new Intent(context, BrowserActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(NotifySearchConfig.searchDataExtra, QuickSearchUrls.buildSearchUrl(copied)));
                }
            });
        }
        popup.showText(text.trim(), SHOW_MILLIS);
    }
}
