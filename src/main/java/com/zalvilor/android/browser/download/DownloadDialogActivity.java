/*
 * Shows a confirm dialog for a pending download and reports the choice back to the code that built
 * it. Builder.show stores the caller's Callback in a static map under a random UUID, parcels only
 * that key with the file name and size, and starts this activity. onCreate unparcels them, looks
 * the callback up again and fills the views. A tap on download or cancel invokes the matching
 * callback method and finishes, and onDestroy empties the map unless the activity is being
 * recreated.
 */
package com.zalvilor.android.browser.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.util.NetworkUtils;
import com.zalvilor.android.browser.util.StatusBarUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DownloadDialogActivity extends FragmentActivity implements View.OnClickListener {

    private TextView downloadButton;
    private TextView cancelButton;
    private TextView fileNameView;
    private TextView fileSizeView;
    private TextView networkStateView;

    private Callback callback;
    private String callbackKey;

    /**
     * Callbacks cannot go through the Parcel, so they wait here under the key Builder.show
     * generates; every dialog shares this map.
     */
    private static Map<String, Callback> callbacks = new HashMap<>();

    @Override
    protected void onResume() {
        super.onResume();
        BrowserPageEvent.currentPageEntry = "e013";

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_dialog);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.transparent));
        StatusBarUtils.setStatusBarColor(this, R.color.status_bar_homepage);
        Params params = getIntent().getParcelableExtra(EXTRA_PARAMS);
        // Without the parcelled extra there is nothing to show, so the dialog closes before any
        // view is touched.
        if (params == null) {
            finish();
            return;
        }

        callbackKey = params.callbackKey;
        // This is null when the key is missing, for example after another dialog's onDestroy
        // cleared the map; onClick then only reports and finishes.
        callback = callbacks.get(callbackKey);

        fileNameView = findViewById(R.id.download_file_name);
        networkStateView = findViewById(R.id.network_state);
        fileSizeView = findViewById(R.id.download_file_size);
        downloadButton = findViewById(R.id.download);
        cancelButton = findViewById(R.id.cancel);

        downloadButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        bindParams(params);
        BrowserPageEvent.reportPV("e013");
    }

    private void bindParams(Params params) {
        String fileName = params.fileName;

        long fileSize = params.fileSize;

        if (fileName != null) {
            fileNameView.setText(fileName);
        }

        if (fileSize > 0) {
            // The size is shown in whole megabytes through integer division: 5,500,000 bytes gives
            // 5371 KB and then "5", and anything under 1,048,576 bytes shows "0".
            fileSizeView.setText((fileSize / 1024 / 1024) + "");
            fileSizeView.setVisibility(View.VISIBLE);
        } else {
            fileSizeView.setVisibility(View.GONE);
        }

        // The network notice appears whenever the connection is not Wi-Fi.
        if (NetworkUtils.isWifiConnected()) {
            networkStateView.setVisibility(View.GONE);
        } else {
            networkStateView.setVisibility(View.VISIBLE);
        }
    }

    private static final String EXTRA_PARAMS = "down_load_params";

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.download) {
            // The callback is optional; analytics and finish happen either way.
            if (callback != null) {
                callback.onDownload(view);
            }
            BrowserPageEvent.reportActionEvent("e013", "1");
            BrowserPageEvent.downSizeActionEvent("e003", "9", "");
            finish();
        } else if (id == R.id.cancel) {
            if (callback != null) {
                callback.onCancel(view);
            }
            BrowserPageEvent.reportActionEvent("e013", "2");

            finish();
        }


    }

    @Override
    protected void onDestroy() {
        if (callback != null) {
            callback = null;
        }
        // This clears every stored callback, not just this dialog's key; a dialog recreated
        // after a configuration change keeps them, so it finds its callback again.
        if (callbacks != null && !callbacks.isEmpty() && !isChangingConfigurations()) {
            callbacks.clear();
        }

        super.onDestroy();
    }

    public interface Callback {
        void onCancel(View view);

        void onDownload(View view);
    }

    /**
     * Only callbackKey, fileName and fileSize are written to the Parcel, in that order, and the
     * Parcel constructor reads them in the same order. context and callback stay null in a copy
     * read back from the Parcel.
     */
    static class Params implements Parcelable {

        Context context;
        Callback callback;
        String callbackKey;
        String fileName;
        long fileSize;

        protected Params() {
        }

        protected Params(Parcel in) {
            callbackKey = in.readString();
            fileName = in.readString();
            fileSize = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(callbackKey);
            dest.writeString(fileName);
            dest.writeLong(fileSize);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * getParcelableExtra uses CREATOR to rebuild Params from the intent.
         */
        public static final Creator<Params> CREATOR = new Creator<Params>() {
            @Override
            public Params createFromParcel(Parcel in) {
                return new Params(in);
            }

            @Override
            public Params[] newArray(int size) {
                return new Params[size];
            }
        };
    }


    /**
     * Collects the dialog's settings; fields left unset keep their defaults, so with no file size
     * the size view is hidden.
     */
    public static class Builder {
        Params params;

        public Builder(Context context) {
            this.params = new Params();
            params.context = context;
        }

        public Builder setCallback(Callback callback) {
            params.callback = callback;
            return this;
        }

        public Builder setFileName(String fileName) {
            params.fileName = fileName;
            return this;
        }

        public Builder setFileSize(long fileSize) {
            params.fileSize = fileSize;
            return this;
        }

        public void show() {
            Intent intent = new Intent();
            // NEW_TASK lets show start the dialog from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(params.context, DownloadDialogActivity.class);
            // The callback is stored before the intent is sent, so onCreate can look it up by this
            // key.
            String uuidKey = UUID.randomUUID().toString();
            callbacks.put(uuidKey, params.callback);
            params.callbackKey = uuidKey;
            intent.putExtra(EXTRA_PARAMS, params);
            params.context.startActivity(intent);
        }

    }
}
