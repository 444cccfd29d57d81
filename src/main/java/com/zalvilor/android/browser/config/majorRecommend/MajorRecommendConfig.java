package com.zalvilor.android.browser.config.majorRecommend;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.independent.imageload.BrowserPrefs;
import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.util.PackageUtil;
import com.zalvilor.android.browser.view.NewClientDialog;

/**
 * The menu's recommended app: on while the cloud settings give its store link; its red point shows
 * until the entry is first tapped.
 */
public class MajorRecommendConfig {
    /** The recommended app, launched by the menu when installed. */
    public static final String MAJOR_PACKAGE = "com.allerio.privatebrowser";
    private static final String KEY_RED_POINT_SHOWN = "major_recommend_red_point_shown";

    private static String storeUrl() {
        return CloudControlCache.getCleanerPageUrl(PrivacyBrowserApplication.getInstance());
    }

    public static boolean isEnabled() {
        return !TextUtils.isEmpty(storeUrl());
    }

    public static boolean shouldShowRedPoint() {
        return !BrowserPrefs.getBoolean(PrivacyBrowserApplication.getInstance(), KEY_RED_POINT_SHOWN, false);
    }

    public static void markRedPointShown() {
        BrowserPrefs.putBoolean(PrivacyBrowserApplication.getInstance(), KEY_RED_POINT_SHOWN, true);
    }

    public static boolean isOwnAppInstalled() {
        return PackageUtil.isPackageInstalled(MAJOR_PACKAGE);
    }

    /**
     * Shows the app's recommendation (NewClientDialog with the store link) on the activity.
     * source: the entry asking (2 = the browser's menu).
     */
    public static void showRecommend(Activity activity, int source) {
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            NewClientDialog.newInstance(storeUrl())
                    .show(((FragmentActivity) activity).getSupportFragmentManager(), "major_recommend");
        }
    }
}
