/*
 * Tells whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means it is not.
 */
package com.zalvilor.android.browser.util;

import android.content.pm.PackageManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

/**
 * Installed packages.
 */
public class PackageUtil {

    public static boolean isPackageInstalled(String pkg) {
        try {
            PrivacyBrowserApplication.getInstance().getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
