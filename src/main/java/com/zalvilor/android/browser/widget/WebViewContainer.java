/*
 * Wraps one browser web view in a full-size frame and lets callers configure and load it before it
 * exists. Setting changes go through runWhenReady, which applies them at once or queues them until
 * ensureWebView creates the view and replays the queue. Load calls, script calls and
 * getBaseWebView create the view on demand. destroyWebView ends the container for good. A static
 * flag defers creation to a posted task until any container has created its view.
 */
package com.zalvilor.android.browser.widget;

import android.content.Context;
import android.graphics.Color;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import ads.loader.MainThreadPoster;

import com.zalvilor.android.browser.BaseWebView;
import com.zalvilor.android.browser.BrowserWebView;
import com.zalvilor.android.browser.WebViewRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebViewContainer extends FrameLayout implements WebViewHolder {
    private BaseWebView webView;
    /**
     * Queued in call order, replayed in that order by ensureWebView, then emptied.
     */
    private List<WebViewAction> pendingActions = new ArrayList<>();
    private boolean privateBrowsing = false;
    private boolean destroyed = false;
    /**
     * Shared by all instances. Until any container has created its web view, construction defers
     * creation through MainThreadPoster.post; after that it happens in the constructor.
     */
    private static boolean created = false;

    public WebViewContainer(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // Later containers create their view synchronously. For the first, any load or
        // getBaseWebView call before the posted task runs creates the view at once, and the posted
        // call then returns early.
        if (created) {
            ensureWebView();
        } else {
            MainThreadPoster.Companion.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ensureWebView();
                }
            });
        }
    }

    public interface SettingsAction {
        void apply(WebSettings settings);
    }

    public interface WebViewAction {
        void apply(BaseWebView webView);
    }

    // Runs the action now if the web view exists, otherwise queues it until it is created
    public void runWhenReady(WebViewAction action) {
        if (action == null || destroyed) {
            return;
        }

        if (webView != null) {
            action.apply(webView);
        } else {
            // Duplicates are judged by equals, so each anonymous action from applySettings or
            // setPrivateBrowsing is queued separately.
            if (pendingActions != null && !pendingActions.contains(action)) {
                pendingActions.add(action);
            }
        }
    }

    @Override
    public void applySettings(final SettingsAction settings) {
        if (settings == null || destroyed) {
            return;
        }

        runWhenReady(new WebViewAction() {
            @Override
            public void apply(BaseWebView webView) {
                settings.apply(webView.getSettings());
            }
        });
    }

    public void setPrivateBrowsing(boolean privateBrowsing) {
        this.privateBrowsing = privateBrowsing;
        runWhenReady(new WebViewAction() {
            @Override
            public void apply(BaseWebView webView) {
                // Reads the field when the action runs, not when it was queued. If it is called
                // twice before creation, both queued actions apply the later value.
                webView.setPrivateBrowsing(WebViewContainer.this.privateBrowsing);
            }
        });
    }

    public boolean isPrivateBrowsing() {
        return privateBrowsing;
    }

    public void ensureWebView() {
        if (webView != null || destroyed) {
            return;
        }
        Context context = getContext();
        webView = new BrowserWebView(context, null, android.R.attr.webViewStyle);
        webView.setOnDestroyListener(new BaseWebView.OnDestroyListener() {
            @Override
            public void onDestroy() {
                // Removes this container from WebViewRegistry once the web view reports its own
                // destruction.
                WebViewRegistry.getInstance().unregister(WebViewContainer.this);
            }
        });
        Iterator<WebViewAction> iterator = pendingActions.iterator();

        while (iterator.hasNext()) {
            WebViewAction action = iterator.next();
            // Replayed before the view is added to the hierarchy and before ensureWebView returns
            // to any load call, so queued settings are in place first.
            action.apply(webView);
        }

        pendingActions.clear();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, params);
        // Never reset, so every container constructed after the first successful creation skips
        // the deferral.
        created = true;
    }

    public void loadData(String data, String mimeType, String encoding) {
        ensureWebView();
        if (webView != null) {
            webView.loadData(data, mimeType, encoding);
        }
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        ensureWebView();
        if (webView != null) {
            webView.loadUrl(url, additionalHttpHeaders);
        }
    }

    public void loadUrl(String url) {
        ensureWebView();
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void evaluateJavascript(String url, ValueCallback<String> callback) {
        ensureWebView();
        if (webView != null) {
            webView.evaluateJavascript(url, callback);
        }
    }

    /**
     * Lifecycle calls do nothing before the view exists and never create it.
     */
    public void onResume() {
        if(webView != null){
            webView.onResume();
        }
    }

    public void onPause() {
        if(webView != null){
            webView.onPause();
        }
    }

    public boolean canGoForward() {
        return webView != null && webView.canGoForward();
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public boolean hasWebView() {
        return webView != null;
    }

    /**
     * Returns null after destroyWebView, since ensureWebView no longer creates a view.
     */
    public BaseWebView getBaseWebView() {
        ensureWebView();
        return webView;
    }

    /**
     * Destruction is final. Once destroyed is set, ensureWebView never creates a web view again
     * and runWhenReady drops actions, even when no web view exists yet. Data is cleared before the
     * view is removed.
     */
    public void destroyWebView() {
        destroyed = true;
        clearWebViewData();
        if (webView == null) return;
        removeView(webView);
        webView.destroy();
        webView = null;
    }

    public void clearWebViewData() {
        if (webView == null) return;
        // true also removes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearSslPreferences();
        webView.clearView();
    }
}
