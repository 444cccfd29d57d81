package com.zalvilor.android.browser.widget;

/**
 * Holds a web view that settings can be applied to (WebViewContainer).
 */
public interface WebViewHolder {
    void applySettings(WebViewContainer.SettingsAction settings);
}
