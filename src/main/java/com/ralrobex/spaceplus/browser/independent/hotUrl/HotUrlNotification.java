/*
 * Decides whether to post one evening notification that promotes a section of the hot-URL cache,
 * and posts it. registerListeners wires two hooks. One is an activity callback that writes a
 * day-scoped mark when HotUrlActivity is created. The other is a TimeTickReceiver listener that
 * calls tryShowNotification, which leads to showNotification. showNotification passes through a
 * chain of early-return gates (uptime, policy, background state, cache, day marks, hour, push
 * quota, cloud config) before choosing an item pair and posting. After posting it appends the
 * chosen title to a SharedPreferences string so later scans skip it, then sets the day mark and
 * bumps the push count that PushControl also checks.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.event.app.NotificationReport;
import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.app.PushControl;
import com.ralrobex.spaceplus.browser.independent.app.UserPolicy;
import com.ralrobex.spaceplus.browser.independent.imageload.ActivityTracker;
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;
import com.ralrobex.spaceplus.browser.independent.imageload.NotificationHelper;
import com.ralrobex.spaceplus.browser.independent.imageload.TimeTickReceiver;
import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.privacy.PrivatePromotionBean;
import com.zalvilor.android.browser.config.TodaySpStore;
import com.zalvilor.android.browser.util.DateFormats;
import com.allerio.privatebrowser.R;

import java.util.Date;
import java.util.List;

public class HotUrlNotification {
    public static final String TAG = "HOT_URL_NOTIFICATION_1";

    private static final boolean enabled = true;

    private static final String cachedTitle = "";
    private static final String cachedUrl = "";

    /**
     * Called from the tick listener; returns without doing anything while enabled is false,
     * otherwise runs the full gate chain in showNotification.
     */
    static void tryShowNotification() {
        if (!enabled) {
            return;
        }

        showNotification();
    }

    /**
     * A missing cloud config counts as enabled; only the exact string "0" in the proImageUrl field
     * turns this notification off, so null or any other value leaves it on.
     */
    private static boolean isEnabledByConfig() {
        PrivatePromotionBean config = CloudControlCache.getCachedPrivateConfig();
        if (config == null) {
            return true;
        }
        return !"0".equals(config.getProImageUrl());
    }

    /**
     * Until this runs, nothing in the shown code calls tryShowNotification, so no notification can
     * appear.
     */
    public static void registerListeners() {
        ActivityTracker.registerCallback(new ActivityTracker.ActivityCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Writes "1" under the same day-scoped key that showNotification reads as "HotUrl
                // page visited today", which suppresses the notification for the rest of that day.
                if (activity instanceof HotUrlActivity) {
                    TodaySpStore.putValue("", "1");
                }
            }
        });

        TimeTickReceiver.register(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void onTimeTick() {
                HotUrlNotification.tryShowNotification();
            }
        });
    }

    private static void showNotification() {
        // An elapsed time below 60 * 1000 = 60 000 ms, as reported by PrivacyBrowserApplication,
        // stops here; for example 45 000 returns and 61 000 goes on.
        if (PrivacyBrowserApplication.getElapsedTime() < (60 * 1000L)) {
            DebugLog.logMessage(TAG, "notification不显示: application时间短");
            return;
        }

        // 如果还没接受协议呢显示毛线
        if (!UserPolicy.isPolicyAccepted()) {
            DebugLog.logMessage(TAG, "notification不显示: 还没接受协议呢显示毛线");
            return;
        }

        // 在前台的话不显示
        if (!ForegroundMonitor.isInBackground()) {
            DebugLog.logMessage(TAG, "notification不显示: 应用不在后台");
            return;
        }

        if (!HotUrlManager.hasCache()) {
            DebugLog.logMessage(TAG, "notification不显示: 木有缓存");
            return;
        }

        // 今天访问过一次 HotUrlActivity 就不显示了
        String todayVisited = TodaySpStore.getValue("");
        if (todayVisited != null && todayVisited.equals("1")) {
            DebugLog.logMessage(TAG, "notification不显示: 今天访问过HotUrl页面了");
            return;
        }

        // 今天显示过了不显示了
        if (isShownToday()) {
            DebugLog.logMessage(TAG, "notification不显示: 今天显示过了");
            return;
        }

        // 晚上7点之后才显示
        if (Integer.parseInt(DateFormats.hourFormat.format(new Date())) < 19) {
            DebugLog.logMessage(TAG, "notification不显示: 不是19点以后");
            return;
        }

        // hasCache only says a cache exists, so the loaded list is checked again for null or empty
        // before use.
        List<HotUrlItem> items = HotUrlManager.loadCache();
        if (items == null || items.isEmpty()) {
            DebugLog.logMessage(TAG, "notification不显示: 缓存文件有, 但是获取的数据是空");
            return;
        }

        // The same push quota is checked and incremented by HotUrlScheduler, so pushes from both
        // classes count against it.
        if (!PushControl.canShowPush()) {
            return;
        }

        // 看配置是否允许显示
        if (!isEnabledByConfig()) {
            return;
        }

        // 缓存里对get 到的了数据进行判断
        String selectedTitle = null;
        HotUrlItem secondItem = null;
        for (int i = 0, size = items.size(); i < size; i++) {
            HotUrlItem item = items.get(i);
            if (item.type != 2) {
                continue;
            }
            if (isTitlePushed(item.groupTitle)) { // 显示过的
                continue;
            }

            selectedTitle = item.groupTitle;
            // On the last index get(i + 1) throws; the catch swallows it and secondItem keeps
            // whatever it held before.
            try {
                secondItem = items.get(i + 1);
            } catch (Exception e) {
                // ignore
            }
            if (secondItem != null && secondItem.type == 3) break;
        }

        // Posting requires a title and a type-3 follower; if the loop ended without its break, the
        // checks here stop it.
        if (selectedTitle == null || secondItem == null || secondItem.type != 3) {
            DebugLog.logMessage(TAG, "notification不显示: 全部的section都显示过了");
            return;
        }

        // The large icon is the launcher bitmap and the small icon is ic_hot_url_fire_entry. A tap
        // opens HotUrlActivity in a new task tagged SOURCE_TYPE_3, and FLAG_CANCEL_CURRENT with
        // request code 111 cancels a matching pending intent before creating the new one. The
        // group title is shown with the follower item's title.
        NotificationHelper.showNotification(true,
                BitmapFactory.decodeResource(PrivacyBrowserApplication.getInstance().getResources(), R.mipmap.ic_launcher),
                R.drawable.ic_hot_url_fire_entry,
                PendingIntent.getActivity(PrivacyBrowserApplication.getInstance(), 111, HotUrlActivity.withActivityFrom(new Intent(PrivacyBrowserApplication.getInstance(), HotUrlActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), HotUrlActivity.SOURCE_TYPE_3), PendingIntent.FLAG_CANCEL_CURRENT), selectedTitle, secondItem.title, NotificationHelper.nextNotificationId());

        savePushedTitle(selectedTitle);

        markShownToday();

        NotificationReport.reportNotification("","");
        PushControl.incrementPushCount();
    }

    private static void markShownToday() {
        TodaySpStore.putValue("", "1");
    }

    private static boolean isShownToday() {
        String value = TodaySpStore.getValue("");
        return value != null && value.equals("1");
    }

    /**
     * Appends the title plus the marker "####_####" to one ever-growing string under key "value";
     * after pushing A then B it reads "A####_####B####_####".
     */
    private static void savePushedTitle(String title) {
        SharedPreferences ps = PrivacyBrowserApplication.getInstance().getSharedPreferences("_cache_pushed_title_hot_url", Context.MODE_PRIVATE);
        String oldTitles = ps.getString("value", "");
        String newTitles = oldTitles + title + "####" + "_" + "####";
        ps.edit().putString("value", newTitles).apply();
    }

    /**
     * Null or empty titles count as already pushed, so the scan never selects them; others are
     * found by a substring search for title plus marker.
     */
    private static boolean isTitlePushed(String title) {
        if (title == null || title.isEmpty())
            return true;

        SharedPreferences ps = PrivacyBrowserApplication.getInstance().getSharedPreferences("_cache_pushed_title_hot_url", Context.MODE_PRIVATE);
        String oldTitles = ps.getString("value", "");
        return oldTitles.contains(title + "####" + "_" + "####");
    }

}
