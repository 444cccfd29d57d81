/*
 * Reports the connectivity of the active network through ConnectivityManager. The no-argument
 * methods use the application instance. The Wi-Fi and mobile checks need both a connected network
 * and a matching type. The type is -1 when no active network exists.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

/** The state of the active network. */
public class NetworkUtils {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork(PrivacyBrowserApplication.getInstance());
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        // The type alone is not enough, since a network can be active while not yet connected.
        return isNetworkAvailable() && getNetworkType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        return isNetworkAvailable() && getNetworkType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The active network's ConnectivityManager type, -1 when there is none. */
    public static int getNetworkType() {
        return getNetworkType(PrivacyBrowserApplication.getInstance());
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? -1 : info.getType();
    }
}
