package com.zalvilor.android.browser.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** The system's download-complete broadcast: the download's row is marked finished. */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadHelper.getInstance().refreshStatus(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
    }
}
