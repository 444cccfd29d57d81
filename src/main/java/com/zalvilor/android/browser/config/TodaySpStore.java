/*
 * Stores string values that can be read back only on the day they were written, in a private
 * SharedPreferences file. Each key gets today's date string and "####" in front of it, so after
 * the date changes getValue finds nothing for an old key. putValue sometimes runs a cleanup that
 * deletes entries whose keys do not start with today's date.
 */
package com.zalvilor.android.browser.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.util.DateFormats;

import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

/**
 * 用于根据日期存储values
 * 旧数据会被自动清除
 */
public class TodaySpStore {

    private static String todayDateKey(){
        return DateFormats.dayFormat.format(new Date());
    }

    private static SharedPreferences todayPrefs(){
        return PrivacyBrowserApplication.getInstance().getSharedPreferences("_sp_today_values", Context.MODE_PRIVATE);
    }

    public static void putValue(String key, String value){
        cleanupStaleValues();
        // For key "x" the stored key is today's dayFormat string followed by "####x"; the same key
        // written on another day is a separate entry.
        String todaySpKey = todayDateKey() + "####" + key;
        todayPrefs().edit().putString(todaySpKey, value).apply();
    }

    public static String getValue(String key){
        // Returns null for any key not written today, even if an older entry for it still exists
        // in the file.
        String todaySpKey = todayDateKey() + "####" + key;
        return todayPrefs().getString(todaySpKey, null);
    }

    /**
     * Held in memory and starts at 0, so the first putValue after each process start always runs
     * the size check.
     */
    private static long lastCleanupTime = 0;
    private static void cleanupStaleValues(){
        long now=  System.currentTimeMillis();
        if(now - lastCleanupTime < 20*60*1000) return; //20分钟执行一次
        lastCleanupTime = now;
        // Prefix matching below relies on every key in this file starting with a dayFormat date,
        // which holds for keys written by putValue.
        Map<String, ?> all = todayPrefs().getAll();
        if(all.size() > 200){ //超过200删除昨天和更早的数据
            LinkedList<String> staleKeys = new LinkedList<>();
            String todayDate = todayDateKey();
            for(Map.Entry<String, ?> e : all.entrySet()){
                if(!e.getKey().startsWith(todayDate)) staleKeys.add(e.getKey());
            }
            for(String key : staleKeys){
                // Each stale key gets its own editor and apply, one asynchronous write per removed
                // key.
                todayPrefs().edit().remove(key).apply();
            }
        }
    }

}
