package com.zalvilor.android.browser;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.zalvilor.android.browser.bean.InputUrlEntity;
import com.zalvilor.android.browser.bean.event.EventConstants;
import com.zalvilor.android.browser.config.AnonymousSearchConfig;
import com.zalvilor.android.browser.download.DownloadDialogActivity;
import com.zalvilor.android.browser.download.DownloadHelper;
import com.zalvilor.android.browser.homepages.navigation.EditNavigationActivity;
import com.zalvilor.android.browser.search.quickSearch.QuickSearchUrls;
import com.zalvilor.android.browser.view.MoreMenuPopup;
import com.zalvilor.android.browser.widget.WebViewContainer;

/**
 * The browser screen: a web view (a BrowserWebView in a WebViewContainer) that opens the URL the
 * app is started with or handed, and the menu.
 */
public class BrowserActivity extends FragmentActivity implements ActionHandler, View.OnClickListener {

    private static BrowserActivity current;
    private static final int REQUEST_URL_SEARCH = 1;

    private WebViewContainer webViewContainer;
    private WebView webView;
    private MoreMenuPopup moreMenu;

    private View home;

    private boolean barsShown = true;

    private UiController.VisibilityListener visibilityListener;

    /** The live browser screen, or null. */
    public static BrowserActivity getCurrent() {
        return current;
    }

    /** Who is told when the browser's bars hide and show. */
    public void setVisibilityListener(UiController.VisibilityListener listener) {
        visibilityListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        home = findViewById(R.id.homepage_container);
        newWebView();
        findViewById(R.id.edit_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditNavigationActivity.start(BrowserActivity.this);
            }
        });
        findViewById(R.id.address_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startUrlSearch(false);
            }
        });
        findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        current = this;
        openIntent(getIntent());
    }

    /** Puts a new web view in the screen's web view frame, in place of the one there. */
    private void newWebView() {
        ViewGroup frame = findViewById(R.id.webview_frame);
        if (webViewContainer != null) {
            frame.removeView(webViewContainer);
            webViewContainer.destroyWebView();
        }
        webViewContainer = new WebViewContainer(this);
        frame.addView(webViewContainer);
        WebViewRegistry.getInstance().register(webViewContainer);
        webView = webViewContainer.getBaseWebView();
        ((TextView) findViewById(R.id.address_bar)).setText(null);
        home.setVisibility(View.VISIBLE);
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
                ((TextView) findViewById(R.id.address_bar)).setText(url);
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
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, String userAgent, String contentDisposition,
                    final String mimetype, long contentLength) {
                // A link the page hands over as a download is confirmed first, then given to the
                // system DownloadManager.
                final String fileName = URLUtil.guessFileName(url, contentDisposition, mimetype);
                new DownloadDialogActivity.Builder(BrowserActivity.this).setFileName(fileName)
                        .setFileSize(contentLength).setCallback(new DownloadDialogActivity.Callback() {
                            @Override
                            public void onCancel(View view) {
                            }

                            @Override
                            public void onDownload(View view) {
                                try {
                                    DownloadHelper.getInstance().downloadRequest(BrowserActivity.this,
                                            new DownloadManager.Request(Uri.parse(url)), url, fileName, mimetype);
                                } catch (IllegalArgumentException e) {
                                    // Not an http(s) link: the DownloadManager cannot fetch it.
                                }
                            }
                        }).show();
            }
        });
    }

    /** The menu at its button, its forward, home and refresh buttons following the page. */
    private void showMenu(View anchor) {
        moreMenu = new MoreMenuPopup(this, this);
        moreMenu.bindListeners(this, EventConstants.PAGE_MAIN_ACTIVITY);
        moreMenu.updateNavButtons(webView.getUrl() == null ? MoreMenuPopup.NavState.DISABLED
                : webView.canGoForward() ? MoreMenuPopup.NavState.FULL : MoreMenuPopup.NavState.NAV_ONLY);
        moreMenu.updateRedPoints(EventConstants.PAGE_MAIN_ACTIVITY);
        moreMenu.showAt(anchor);
    }

    /** The menu's entries that act on the browser: settings, quit, forward, home (a new, empty web view) and refresh. */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        moreMenu.dismiss();
        if (id == R.id.popwindow_setting) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.popwindow_quite) {
            finish();
        } else if (id == R.id.next_webview) {
            webView.goForward();
        } else if (id == R.id.go_back_home) {
            newWebView();
        } else if (id == R.id.webview_refresh) {
            webView.reload();
        }
    }

    /** The home page lists the navigation entries, read again each time the screen comes back. */
    @Override
    protected void onResume() {
        super.onResume();
        ViewGroup list = findViewById(R.id.navigation_list);
        list.removeViews(1, list.getChildCount() - 1);
        for (final String[] entry : EditNavigationActivity.read(this)) {
            TextView item = new TextView(this);
            item.setText(entry[0]);
            item.setTextSize(18);
            item.setPadding(48, 24, 48, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.loadUrl(entry[1]);
                }
            });
            list.addView(item);
        }
    }

    @Override
    public void handleAction(BrowserAction.ActionTarget target) {
        if (target == BrowserAction.ActionTarget.Bookmarks) {
            BookmarksActivity.start(this);
        }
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
        webViewContainer.destroyWebView();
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

    /** The address and search screen, for the address to open (in notify-search mode it opens it itself). */
    private void startUrlSearch(boolean notifySearch) {
        Intent intent = new Intent(this, UrlSearchActivity.class);
        intent.putExtra("url", webView.getUrl());
        intent.putExtra("incognito", false);
        intent.putExtra("notifySearchFrom", notifySearch);
        startActivityForResult(intent, REQUEST_URL_SEARCH);
    }

    /** Opens the address, or searches for the words, and keeps the typed input in the input history. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_URL_SEARCH || resultCode != RESULT_OK || data == null) {
            return;
        }
        String url = data.getStringExtra("url");
        if (!UrlUtils.isUrl(url)) {
            url = AnonymousSearchConfig.isConfig() ? QuickSearchUrls.buildAnonymousUrl(url) : QuickSearchUrls.buildSearchUrl(url);
        }
        webView.loadUrl(url);
        if (data.getBooleanExtra("isInputUrl", false)) {
            DatabaseManager.getInstance().insert(new InputUrlEntity(url, data.getStringExtra("inputUrl")));
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /** Hides or shows the bars and tells the listener; showing them while shown is "again". */
    private void setBarsShown(boolean shown) {
        if (shown == barsShown && !shown) {
            return;
        }
        findViewById(R.id.address_bar).setVisibility(shown ? View.VISIBLE : View.GONE);
        findViewById(R.id.edit_navigation).setVisibility(shown ? View.VISIBLE : View.GONE);
        findViewById(R.id.menu_button).setVisibility(shown ? View.VISIBLE : View.GONE);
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
        } else if (intent.getBooleanExtra("notifySearchFrom", false)) {
            startUrlSearch(true);
        }
    }
}
