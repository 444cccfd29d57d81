package com.zalvilor.android.browser;

/**
 * Takes the actions the browser's menu hands to the browser screen (BrowserActivity implements it).
 */
public interface ActionHandler {
    void handleAction(BrowserAction.ActionTarget target);
}
