package com.zalvilor.android.browser.privacy;

/**
 * The browser's switches in the private browser settings (JSON key config, beside promotion).
 * newsCardSwitch 1 shows the news card.
 */
public class PrivateConfigBean {

    private int newsCardSwitch;

    public int getNewsCardSwitch() {
        return newsCardSwitch;
    }
}
