package com.zalvilor.android.browser;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.TextView;
import android.webkit.WebViewClient;

import com.zalvilor.android.browser.bean.InputUrlEntity;
import com.zalvilor.android.browser.config.AnonymousSearchConfig;
import com.zalvilor.android.browser.download.DownloadDialogActivity;
import com.zalvilor.android.browser.download.DownloadHelper;
import com.zalvilor.android.browser.homepages.navigation.EditNavigationActivity;
import com.zalvilor.android.browser.search.quickSearch.QuickSearchUrls;

/** The browser screen: a web view that opens the URL the app is started with or handed. */
public class BrowserActivity extends Activity {

    private static BrowserActivity current;
    private static final int REQUEST_URL_SEARCH = 1;

    private WebView webView;

    /** The live browser screen, or null. */
    public static BrowserActivity getCurrent() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                ((TextView) findViewById(R.id.address_bar)).setText(url);
                // Each page loaded goes into the history.
                BrowserContract.History.addVisit(getContentResolver(), url, view.getTitle(),
                        System.currentTimeMillis());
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
