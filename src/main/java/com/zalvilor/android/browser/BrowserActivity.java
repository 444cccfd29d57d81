package com.zalvilor.android.browser;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvilor.android.browser.homepages.navigation.EditNavigationActivity;

/** The browser screen: a web view that opens the URL the app is started with or handed. */
public class BrowserActivity extends Activity {

    private static BrowserActivity current;

    private WebView webView;

    private View home;

    private boolean barsShown = true;

    private UiController.VisibilityListener visibilityListener;

    /** The live browser screen, or null. */
    public static BrowserActivity getCurrent() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = (WebView) findViewById(R.id.webview);
        home = findViewById(R.id.homepage_container);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                home.setVisibility(View.GONE);
                BrowserState.onPageStarted(url);
                setBarsShown(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                BrowserState.onPageFinished();
                // Each page loaded goes into the history.
                BrowserContract.History.addVisit(getContentResolver(), url, view.getTitle(),
                        System.currentTimeMillis());
            }
        });
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
                BrowserState.onScrollChanged(l, t, oldl, oldt);
                // the bars hide while the page scrolls down and show when it scrolls up
                if (t != oldt) {
                    setBarsShown(t < oldt);
                }
            }
        });
        findViewById(R.id.edit_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditNavigationActivity.start(BrowserActivity.this);
            }
        });
        current = this;
        openIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the pages, then to the home page, then leaves.
        if (home.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            home.setVisibility(View.VISIBLE);
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void setVisibilityListener(UiController.VisibilityListener listener) {
        visibilityListener = listener;
    }

    /** Hides or shows the bars and tells the listener; showing them while shown is "again". */
    private void setBarsShown(boolean shown) {
        if (shown == barsShown && !shown) {
            return;
        }
        findViewById(R.id.edit_navigation).setVisibility(shown ? View.VISIBLE : View.GONE);
        if (visibilityListener != null) {
            if (!shown) {
                visibilityListener.onHide();
            } else if (barsShown) {
                visibilityListener.onShowAgain();
            } else {
                visibilityListener.onShow();
            }
        }
        barsShown = shown;
    }

    /** Opens an ACTION_VIEW intent's URL, or the URL another screen hands over in its extras. */
    private void openIntent(Intent intent) {
        String url = intent.getDataString();
        for (String extra : new String[] {"hot_url", "information_url", "notifySearch_DATA"}) {
            if (url == null) {
                url = intent.getStringExtra(extra);
            }
        }
        if (url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
    }
}
