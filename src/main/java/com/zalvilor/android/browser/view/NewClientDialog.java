/*
 * Shows a dialog that offers a separate client app, given by a store url. The try button extracts
 * a package name from the url and tries three things in turn: launch the app if it is installed,
 * open its store page if the Play Store app is present, or open the url itself. Each path first
 * logs the same event. The close button logs a different event and dismisses.
 */
package com.zalvilor.android.browser.view;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.event.BrowserPageEvent;
import com.zalvilor.android.browser.util.AppStoreUtils;
import com.zalvilor.android.browser.util.PackageUtil;

/**
 * Non-cancelable, so only the close button dismisses it. url is kept in the arguments, so a dialog
 * recreated by the framework keeps it.
 */
public class NewClientDialog extends DialogFragment {
    /**
     * Read from the arguments in onCreate, and null until then.
     */
    private String url;

    /**
     * onCreate reads the "url" argument set here, so a dialog created any other way has no
     * arguments to read.
     */
    public static NewClientDialog newInstance(String url) {
        NewClientDialog newClientDialog = new NewClientDialog();
        newClientDialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putString("url", url);
        newClientDialog.setArguments(args);
        return newClientDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        // setStyle only takes effect before the dialog is created, so it is called here rather
        // than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.new_client_dialog_them);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_new_client_dialog, container, false);
        View button = view.findViewById(R.id.new_client_try);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on a url containing "id=". The package name is the text after the
                // first "id=", up to the next "&". For example,
                // ".../details?id=com.example.app&hl=en" gives "com.example.app".
                if (!TextUtils.isEmpty(NewClientDialog.this.url) && NewClientDialog.this.url.contains("id=")) {
                    BrowserPageEvent.reportPageEventhotword("e037", "1", "", "");
                    String[] pkgNameArr = NewClientDialog.this.url.split("id=");
                    pkgNameArr[1] = pkgNameArr[1].split("&")[0];
                    // The launch targets a fixed activity class name inside the extracted package.
                    if (PackageUtil.isPackageInstalled(pkgNameArr[1])) {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        ComponentName cn = new ComponentName(pkgNameArr[1], "com.ralrobex.spaceplus.browser.MainActivity");
                        intent.setComponent(cn);
                        startActivity(intent);
                    } else if (PackageUtil.isPackageInstalled("com.android.vending")) {
                        AppStoreUtils.openAppStore(pkgNameArr[1]);
                    } else {
                        Uri uri = Uri.parse(NewClientDialog.this.url);
                        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(viewIntent);
                    }
                }
            }
        });
        // The same local variable is reused for the close button.
        button = view.findViewById(R.id.new_client_close);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserPageEvent.reportPageEventhotword("e037", "2", "", "");
                NewClientDialog.this.dismiss();
            }
        });
        return view;
    }
}
