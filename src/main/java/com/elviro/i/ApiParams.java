/*
 * Collects a snapshot of device and app facts into a flat object that Gson turns into the JSON
 * body of the ad control request. create fills the fields from the Context: a stored organic flag,
 * the Android ID, SDK level, install time, version code, package name, locale language, installer
 * package and active network type.
 */
package com.elviro.i;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.elviro.storage.ControlPrefs;

public class ApiParams {
    /**
     * Given empty-string defaults so they serialize as "" instead of being dropped, since Gson
     * omits null fields by default.
     */
    public String af_status = "";
    public String installer = "";

    public String uuid;
    /**
     * sdkVersion and osVersion are both set from Build.VERSION.SDK_INT, so they always hold the
     * same value.
     */
    public int sdkVersion;
    public int osVersion;
    public int appVersion;
    /**
     * Milliseconds since the epoch, from PackageInfo.firstInstallTime.
     */
    public long installTime;
    public String Language;
    public String networkType;
    public String packgeName;

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static ApiParams create(Context context) {
        ApiParams params = new ApiParams();
        params.af_status = ControlPrefs.Companion.getInstance(context).getOrganic();
        params.uuid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.osVersion = android.os.Build.VERSION.SDK_INT;
        params.sdkVersion = Build.VERSION.SDK_INT;
        // If the package lookup fails, installTime, appVersion and packgeName keep 0, 0 and null,
        // and the null name is left out of the JSON.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.installTime = packageInfo.firstInstallTime;
            params.appVersion  = packageInfo.versionCode;
            params.packgeName = packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // A language code such as "en" from the current configuration's locale.
        params.Language = context.getResources().getConfiguration().locale.getLanguage();

        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);

        PackageManager pm = context.getPackageManager();
        String installer = pm.getInstallerPackageName(context.getPackageName());
        // getInstallerPackageName returns null when no known installer is recorded, so that case
        // is sent as "none".
        if (TextUtils.isEmpty(installer)) installer = "none";

        params.installer = installer;

        Log.e("ApiParams", "installer : " + params.installer);

        // Sends the ConnectivityManager type constant as text, for example "1" for Wi-Fi, or
        // "unknow" when there is no active network.
        if (connectivityManager.getActiveNetworkInfo() != null) {
            params.networkType = "" + connectivityManager.getActiveNetworkInfo().getType();
        } else {
            params.networkType = "unknow";
        }
        return params;
    }
}
