package com.zalvilor.android.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * A web view that tells a listener when it is destroyed and can be switched to private browsing:
 * then it takes nothing from the cache and keeps no form data or cookies.
 */
public class BaseWebView extends WebView {

    public interface OnDestroyListener {
        void onDestroy();
    }

    private OnDestroyListener onDestroyListener;

    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDestroyListener(OnDestroyListener listener) {
        onDestroyListener = listener;
    }

    public void setPrivateBrowsing(boolean privateBrowsing) {
        getSettings().setCacheMode(privateBrowsing ? WebSettings.LOAD_NO_CACHE
                : WebSettings.LOAD_DEFAULT);
        getSettings().setSaveFormData(!privateBrowsing);
        CookieManager.getInstance().setAcceptCookie(!privateBrowsing);
    }

    @Override
    public void destroy() {
        if (onDestroyListener != null) {
            onDestroyListener.onDestroy();
        }
        super.destroy();
    }
}
