package com.zalvilor.android.browser.config.callback;

/** Hands a result to whoever asked for it. */
public interface Callback<T> {
    void onResult(T result);
}
