package com.zalvilor.android.browser.view.lock;

public interface NumberInputListener {
    /** text: the digits entered so far; finished when all NumberPasswordProcessor.LENGTH are in. */
    void onNumberChanged(String text, boolean finished);
}
