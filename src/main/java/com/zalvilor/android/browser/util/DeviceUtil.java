/*
 * Gathers facts about the device and the installed app: model and OS release, Android id, locale
 * country and language, Wi-Fi hardware address, app label, screen resolution and version code.
 * Each method reads the system afresh when called. The model and OS fields are the exception; they
 * are fixed when the nested class loads. Where a value can be missing, the methods turn it into ""
 * or 0 rather than null or an exception.
 */
package com.zalvilor.android.browser.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;

import java.net.NetworkInterface;
import java.util.Locale;

/** What the device and the app tell about themselves. */
public class DeviceUtil {

    public static class BuildInfo {
        public static final String model = Build.MODEL;
        public static final String osVersion = Build.VERSION.RELEASE;
    }

    /** The device's id: its Android id. */
    public static String getDeviceId() {
        // Uses the application instance, so callers need no context of their own.
        return getAndroidId(PrivacyBrowserApplication.getInstance());
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null; callers get "" so they can concatenate or compare without a
        // null check.
        return id == null ? "" : id;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The Wi-Fi interface's hardware address, "" when the system does not give it. */
    public static String getMac(Context context) {
        try {
            // Looked up by the fixed interface name wlan0. A missing interface or a null address
            // leaves the loop empty, and "" is returned.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            StringBuilder text = new StringBuilder();
            for (int i = 0; mac != null && i < mac.length; i++) {
                // Each byte becomes two lowercase hex digits joined by colons; %02x formats a Byte
                // as unsigned, so the bytes {0x02, -1} give "02:ff".
                text.append(i == 0 ? "" : ":").append(String.format(Locale.US, "%02x", mac[i]));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    /** Width x height in pixels, e.g. "1080x1920". */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package manager cannot find the app's own package.
            return 0;
        }
    }
}
