package com.zalvilor.android.browser.homepages;

/** A part of the home page whose buttons can be shown or hidden. */
public interface ButtonVisibilityListener {
    void setButtonsVisible(boolean visible);
}
