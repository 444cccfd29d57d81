/*
 * Keeps the first-seen install time in default shared preferences under app_install_time, where 0
 * means not yet recorded. From it, the class derives the whole days since install and whether the
 * current time still falls on the install day. getInstallTime records the current time when
 * nothing is stored, so once it or getInstallDays has run, recordInstallTimeIfFirst returns false.
 */
package com.ralrobex.spaceplus.browser.independent.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.util.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppInstallTracker {

    /**
     * 只在第一次安装后记录一次安装时间
     * @param context
     * @return 若记录了返回true，若之前记录过返回false。一般用来标识是否是第一次安装。
     */
    public static boolean recordInstallTimeIfFirst(Application context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Checking before writing makes later calls return false, since the stored time is then
        // nonzero.
        if (sp.getLong("app_install_time",0) == 0){
            sp.edit().putLong("app_install_time",System.currentTimeMillis()).apply();
            return true;
        }else {
            return false;
        }
    }

    /**
     * 获取安装时间
     * @return
     */
    public static long getInstallTime(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance());
        long installTime = sp.getLong("app_install_time",0);
        if (installTime == 0){
            //获取不到安装时间戳,所以就用当前时间
            installTime = System.currentTimeMillis();
            sp.edit().putLong("app_install_time",installTime).apply();
        }
        return installTime;
    }

    /**
     * 获取应用安装天数
     * @return
     */
    public static int getInstallDays(){
        long installTime = getInstallTime();
        // Integer division truncates: 36 hours since install is 129,600,000 ms, and dividing by
        // 86,400,000 gives 1.
        return (int) ((System.currentTimeMillis() - installTime) / (1000 * 60 * 60 * 24));
    }

    //是否是安装当天内
    public static boolean isWithinInstallDay() {
        boolean isWithinInstallDay = false;
        try {
            long installTime = getInstallTime();
            long currentTime = System.currentTimeMillis();

            String installDate = DateFormats.dayFormat.format(new Date(
                    installTime));
            // Appending 235959 names the last second of the install day for the yyyyMMddHHmmss
            // parse below, so the check holds until 23:59:59 local time on that day; a day string
            // that does not parse sends control to the catch and gives false.
            installDate += "235959";
            if (currentTime <= new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(installDate).getTime()) {
                isWithinInstallDay = true;
            }

        } catch (Exception e1) {
            isWithinInstallDay = false;
        }

        return isWithinInstallDay;
    }
}
