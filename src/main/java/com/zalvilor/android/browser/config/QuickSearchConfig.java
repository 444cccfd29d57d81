/*
 * Turns a clipboard-watching quick search on and off and decides which feature tips are still due.
 * While the feature is enabled, one static listener on the system ClipboardManager passes the
 * first clip item's text, or null, to QuickSearchActivity.onClipboardText. The on/off state is a
 * ConfigFlags flag, and restoreQuickSearch attaches the listener again when that flag is set. All
 * three tip checks return false once the feature has been enabled at least once.
 */
package com.zalvilor.android.browser.config;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.search.quickSearch.QuickSearchActivity;

public class QuickSearchConfig {

    public static final boolean quickSearchSupported = true;

    /**
     * Fetched once when the class loads, so PrivacyBrowserApplication.getInstance must already
     * return a context by then.
     */
    private static final ClipboardManager clipboardManager = (ClipboardManager) PrivacyBrowserApplication.getInstance()
          .getSystemService(Context.CLIPBOARD_SERVICE);

    /**
     * A single shared instance, so removePrimaryClipChangedListener can detach exactly the
     * listener that was added.
     */
    private static final ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            ClipData clipData = clipboardManager.getPrimaryClip();
            String text = null;
            // Passes null when there is no clip or the clip has no items; coerceToText turns a URI
            // or intent item into text instead of failing.
            if (clipData != null && clipData.getItemCount() > 0) {
                text = clipData.getItemAt(0).coerceToText(PrivacyBrowserApplication.getInstance()).toString();
            }

            QuickSearchActivity.onClipboardText(text);
        }
    };

    /**
     * Setting the flag does not register a listener by itself, so this must run after startup to
     * attach one when the flag is set.
     */
    public static void restoreQuickSearch() {
        if (isQuickSearchEnabled()) {
            enableQuickSearch();
        }
    }

    public static void enableQuickSearch() {
        // Removing first means repeated enable calls leave exactly one registration rather than
        // several.
        disableQuickSearch();

        clipboardManager.addPrimaryClipChangedListener(clipChangeListener);
        ConfigFlags.set("quick_search_enable_function");
        markOnceOpened();
    }

    public static boolean isQuickSearchEnabled() {
        return ConfigFlags.isSet("quick_search_enable_function");
    }

    public static void disableQuickSearch() {
        clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
        ConfigFlags.clear("quick_search_enable_function");
    }

    /**
     * Example: after enableQuickSearch has run once, checkOnceOpened returns true, so this returns
     * false even though markMoreTipShown was never called.
     */
    public static boolean shouldShowMoreTip() {
        if(checkOnceOpened()){
            return false;
        }
        return !ConfigFlags.isSet("quick_search_more_p");
    }

    public static void markMoreTipShown() {
        ConfigFlags.set("quick_search_more_p");
    }

    public static boolean shouldShowMenuTip() {
        if(checkOnceOpened()){
            return false;
        }
        return !ConfigFlags.isSet("quick_search_menu_p");
    }

    public static void markMenuTipShown() {
        ConfigFlags.set("quick_search_menu_p");
    }

    public static boolean shouldShowRecommendTip() {
        if(checkOnceOpened()){
            return false;
        }
        return !ConfigFlags.isSet("quick_search_recommend_p");
    }

    public static void markRecommendTipShown() {
        ConfigFlags.set("quick_search_recommend_p");
    }

    private static final String ONCE_KEY = "quick_search_once_opened";
    private static void markOnceOpened(){
        ConfigFlags.set(ONCE_KEY);
    }

    /**
     * While the feature is enabled, this writes the once-opened mark as a side effect, so the tips
     * stay hidden after a later disableQuickSearch.
     */
    public static boolean checkOnceOpened() {
        if(isQuickSearchEnabled()){
            markOnceOpened();
            return true;
        }
        return ConfigFlags.isSet(ONCE_KEY);
    }
}
