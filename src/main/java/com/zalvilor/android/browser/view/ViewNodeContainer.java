package com.zalvilor.android.browser.view;

/**
 * Holds the ViewNode callback type.
 */
public class ViewNodeContainer {

    /** What a ViewNode hands its events to. */
    public interface ViewNodeCallback {
    }
}
