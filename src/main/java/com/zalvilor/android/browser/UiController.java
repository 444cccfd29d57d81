package com.zalvilor.android.browser;

/**
 * The browser screen's controller, as other parts see it.
 */
public interface UiController {

    /** Told when the browser's bars hide, show, and show again. */
    interface VisibilityListener {
        void onHide();

        void onShow();

        void onShowAgain();
    }
}
