package com.zalvilor.android.browser;

/** The browser screen's controls. */
public interface UiController {

    /** Told when the browser screen's bars hide and show. */
    interface VisibilityListener {
        void onHide();

        void onShow();

        /** The bars are shown again while already shown (a new page starts). */
        void onShowAgain();
    }
}
