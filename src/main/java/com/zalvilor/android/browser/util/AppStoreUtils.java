package com.zalvilor.android.browser.util;

import android.content.Intent;
import android.net.Uri;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

/**
 * The app store (Google Play).
 */
public class AppStoreUtils {

    /** Opens the store's page of the package. */
    public static void openAppStore(String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PrivacyBrowserApplication.getInstance().startActivity(intent);
    }
}
