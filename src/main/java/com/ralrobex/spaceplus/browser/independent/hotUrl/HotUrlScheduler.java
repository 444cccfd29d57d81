/*
 * Posts push-news notifications built from NewsManager results in four daily slots. Two follow
 * hour windows (a midday one and a late one), and two fire after the app has been in the
 * background for over 5 or over 20 minutes. start can show a window notification at once, then
 * registers a foreground listener that records when the app went to the background, and a
 * time-tick listener that checks quota, config, background length and windows. loadAndShow calls
 * fetchNotificationInfo, which turns the returned Intent into a NotificationInfo and may load its
 * image with Glide before the callback runs. showNotification posts on the main thread and then
 * sets that slot's TodaySpStore flag, which the tick checks before requesting the slot again.
 */
package com.ralrobex.spaceplus.browser.independent.hotUrl;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.ralrobex.spaceplus.browser.event.app.NotificationReport;
import com.ralrobex.spaceplus.browser.independent.app.ForegroundMonitor;
import com.ralrobex.spaceplus.browser.independent.app.PushControl;
import com.ralrobex.spaceplus.browser.independent.imageload.DebugLog;
import com.ralrobex.spaceplus.browser.independent.imageload.NotificationHelper;
import com.ralrobex.spaceplus.browser.independent.imageload.TimeTickReceiver;
import com.zalvilor.android.browser.cloud.CloudControlCache;
import com.zalvilor.android.browser.privacy.PrivatePromotionBean;
import com.zalvilor.android.browser.config.TodaySpStore;
import com.zalvilor.android.browser.config.callback.Callback;
import com.zalvilor.android.browser.news.NewsManager;
import com.zalvilor.android.browser.util.DateFormats;
import com.zalvilor.android.browser.util.DisplayUtils;
import com.zalvilor.android.browser.util.NetworkUtils;

import java.util.Date;

public class HotUrlScheduler {

    /**
     * Each type constant selects its own TodaySpStore key through the mark and is-shown method
     * pairs at the end of the class.
     */
    private final static int TYPE_NOTIFY_12 = 1;
    private final static int TYPE_NOTIFY_21 = 2;
    private final static int TYPE_NOTIFY_V5 = 3;
    private final static int TYPE_NOTIFY_V20 = 4;

    /**
     * 5 * 60 * 1000 = 300 000 ms and 20 * 60 * 1000 = 1 200 000 ms of background time for the V5
     * and V20 slots.
     */
    private final static int shortIntervalMs = 5 * 60 * 1000;
    private final static int longIntervalMs = 20 * 60 * 1000;
    /**
     * Held at Long.MAX_VALUE while in the foreground (and before the first change), so now minus
     * it is negative and neither background slot can fire; set to the current time when the app
     * goes to the background.
     */
    private static long lastBackgroundTime = Long.MAX_VALUE;

    /**
     * Same rule as the hot-URL notification but on proSummary: no config means allowed, and only
     * the exact string "0" disables it.
     */
    private static boolean isConfigAllowed() {
        PrivatePromotionBean config = CloudControlCache.getCachedPrivateConfig();
        if (config == null) {
            return true;
        }
        return !"0".equals(config.getProSummary());
    }

    /**
     * The immediate path checks only the hour windows; it does not consult canShowPush,
     * isConfigAllowed or the day flags that the tick path uses.
     */
    public static void start(boolean showImmediately) {
        if (showImmediately) {
            if (isInWindow12To20()) {
                loadAndShow(TYPE_NOTIFY_12);
            } else if (isInWindow21Plus()) {
                loadAndShow(TYPE_NOTIFY_21);
            }
        }

        ForegroundMonitor.addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean isForeground) {
                if (!isForeground) {
                    lastBackgroundTime = System.currentTimeMillis();
                } else {
                    lastBackgroundTime = Long.MAX_VALUE;
                }
            }
        });

        TimeTickReceiver.register(new TimeTickReceiver.TimeTickListener() {
            @Override
            public void onTimeTick() {
                if (!PushControl.canShowPush()) {
                    return;
                }
                if (!isConfigAllowed()) {
                    return;
                }

                if (ForegroundMonitor.isInBackground()) {
                    long backgroundLength = System.currentTimeMillis() - lastBackgroundTime;
                    // The 20-minute slot is tried first. With 7 minutes in the background, the
                    // first test fails (7 < 20) and V5 is requested. With 25 minutes, V20 is
                    // requested unless its flag is already set, in which case the V5 branch is
                    // tried.
                    if (backgroundLength > longIntervalMs && !isTypeV20Shown()) {
                        loadAndShow(TYPE_NOTIFY_V20);
                    } else if (backgroundLength > shortIntervalMs && !isTypeV5Shown()) {
                        loadAndShow(TYPE_NOTIFY_V5);
                    }
                }

                // The window checks run on every tick whatever the foreground state, so one tick
                // can request both a background slot and a window slot.
                if (!isType12Shown() && isInWindow12To20()) {
                    loadAndShow(TYPE_NOTIFY_12);
                } else if (!isType21Shown() && isInWindow21Plus()) {
                    loadAndShow(TYPE_NOTIFY_21);
                }
            }
        });
    }

    private static void loadAndShow(final int type) {
        fetchNotificationInfo(new Callback<NotificationInfo>() {
            @Override
            public void onResult(NotificationInfo item) {
                showNotification(item, type);
            }
        });
    }

    /**
     * Filled from the Intent extras; icon stays null when there is no image URL, the load fails,
     * or the result is not a BitmapDrawable.
     */
    private static class NotificationInfo {
        Intent intent;
        String title;
        @Nullable
        String description;
        Bitmap icon;
    }

    /**
     * Drops info with no title or intent. After trimming, a null description selects the plain
     * notification; any non-null one, even an empty string, selects the variant with tips.
     */
    private static void showNotification(final NotificationInfo info, final int type) {
        if (info == null || info.title == null ||info.intent == null) {
            return;
        }
        info.title = info.title.trim();
        if (info.description != null) {
            info.description = info.description.trim();
        }

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info.description == null) {
                    NotificationHelper.showPushNotification(
                            info.icon,
                            info.title,
                            info.intent,
                            NotificationHelper.nextNotificationId());
                } else {
                    NotificationHelper.showPushNotificationWithTips(
                            info.icon,
                            info.title,
                            info.description,
                            info.intent,
                            NotificationHelper.nextNotificationId());
                }

                // The flag is set only after a notification is posted, so a fetch that yields null
                // leaves the slot eligible on later ticks.
                switch (type) {
                    case TYPE_NOTIFY_12:
                        markType12Shown();
                        break;
                    case TYPE_NOTIFY_21:
                        markType21Shown();
                        break;
                    case TYPE_NOTIFY_V5:
                        markTypeV5Shown();
                        break;
                    case TYPE_NOTIFY_V20:
                        markTypeV20Shown();
                        break;
                }

                NotificationReport.reportNotification("", "");
                PushControl.incrementPushCount();
            }
        });
    }

    /**
     * The default window is 12 ≤ hour < 20. A config text "start_end" from proButtonText overrides
     * it: "10_18" shows for hours 10 to 17 but not 18. If end ≤ start, if there are too few parts,
     * or if parsing fails (all caught), the default is kept.
     */
    private static boolean isInWindow12To20() {
        int hour = currentHour();
        boolean show = hour >= 12 && hour < 20;

        PrivatePromotionBean config = CloudControlCache.getCachedPrivateConfig();
        if (config != null) {
            // 通知开关的时间段控制. 例如: 12_20, 表示显示时间段在 12~20点之间.
            String desc = config.getProButtonText();
            if (desc != null && desc.contains("_")) {
                try {
                    String[] strings = desc.split("_");
                    int startHour = Integer.parseInt(strings[0]);
                    int endHour = Integer.parseInt(strings[1]);
                    if (endHour > startHour) {
                        show = (hour >= startHour && hour < endHour);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return show;
    }

    /**
     * The default is hour ≥ 21, overridden by proPackageName in the same "start_end" form; "21_23"
     * allows hours 21 and 22 only.
     */
    private static boolean isInWindow21Plus() {
        int hour = currentHour();
        boolean show = hour >= 21;

        PrivatePromotionBean config = CloudControlCache.getCachedPrivateConfig();
        if (config != null) {
            // 通知开关的时间段控制. 例如: 12_20, 表示显示时间段在 12~20点之间.
            String desc = config.getProPackageName();
            if (desc != null && desc.contains("_")) {
                try {
                    String[] strings = desc.split("_");
                    int startHour = Integer.parseInt(strings[0]);
                    int endHour = Integer.parseInt(strings[1]);
                    if (endHour > startHour) {
                        show = (hour >= startHour && hour < endHour);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return show;
    }

    /**
     * Asks NewsManager for push news, passing whether the network is not mobile and whether the
     * hour is 21 or later. A null result only logs and never calls back, so no notification is
     * shown and no flag is set.
     */
    private static void fetchNotificationInfo(final Callback<NotificationInfo> callback) {
        if (callback == null) {
            return;
        }

        boolean isCandidateForAd = currentHour() >= 21;
        boolean isWifiNetwork = !NetworkUtils.isMobileNetwork();

        new NewsManager().getPushNews(PrivacyBrowserApplication.getInstance(), isWifiNetwork, isCandidateForAd, new Callback<Object>() {
            @Override
            public void onResult(Object o) {
                if (o == null) {
                    if (DebugLog.isDebugMode())
                        DebugLog.logMessage("---->>","");
                    return;
                }
                final Intent intent = (Intent) o;
                final NotificationInfo info = new NotificationInfo();
                info.intent = intent;

                info.title = intent.getStringExtra("information_title");
                info.description = intent.getStringExtra("information_desc");

                final String imageUrl = intent.getStringExtra("information_imageUrl");
                // The Glide load is started from a post to the main looper. Both the failure and
                // the success paths call back exactly once, so the notification still goes out
                // without an icon when the image can't be used.
                if (imageUrl != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Glide.with(PrivacyBrowserApplication.getInstance())
                                    .load(imageUrl)
                                    .into(new SimpleTarget<Drawable>() {
                                        @Override
                                        public void onLoadFailed(@Nullable Drawable drawable) {
                                            callback.onResult(info);
                                        }

                                        @Override
                                        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                            if (resource == null) {
                                                callback.onResult(info);
                                                return;
                                            }
                                            // Bounds are set to 50 dp square on the drawable, but
                                            // only the raw bitmap of a BitmapDrawable is kept as
                                            // the icon.
                                            resource.setBounds(0, 0, DisplayUtils.dpToPx(50), DisplayUtils.dpToPx(50));
                                            if (resource instanceof BitmapDrawable) {
                                                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                                                Bitmap bitmap = bitmapDrawable.getBitmap();

                                                info.icon = bitmap;
                                            }
                                            callback.onResult(info);
                                        }
                                    });
                        }
                    });
                } else {
                    // With no image the callback runs directly on the NewsManager callback's
                    // thread; showNotification still posts to the main looper itself.
                    callback.onResult(info);
                }
                if (DebugLog.isDebugMode()) {
                    DebugLog.logMessage("---->>", "" + info.title + "        " + info.description);
                }
            }
        });
    }

    /**
     * Parses the DateFormats.hourFormat text of the current time; every window and the
     * isCandidateForAd flag depend on this number.
     */
    private static int currentHour() {
        return Integer.parseInt(DateFormats.hourFormat.format(new Date()));
    }

    private static void markType12Shown() {
        TodaySpStore.putValue("_hoturl_notify_12_", "1");
    }

    /**
     * "1".equals(...) returns false when the key was never written and the store gives null; the
     * other three checks follow the same rule.
     */
    private static boolean isType12Shown() {
        return "1".equals(TodaySpStore.getValue("_hoturl_notify_12_"));
    }

    private static void markType21Shown() {
        TodaySpStore.putValue("_hoturl_notify_21_", "1");
    }

    private static boolean isType21Shown() {
        return "1".equals(TodaySpStore.getValue("_hoturl_notify_21_"));
    }

    private static void markTypeV5Shown() {
        TodaySpStore.putValue("_hoturl_notify_v5_", "1");
    }

    private static boolean isTypeV5Shown() {
        return "1".equals(TodaySpStore.getValue("_hoturl_notify_v5_"));
    }

    private static void markTypeV20Shown() {
        TodaySpStore.putValue("_hoturl_notify_v20_", "1");
    }

    private static boolean isTypeV20Shown() {
        return "1".equals(TodaySpStore.getValue("_hoturl_notify_v20_"));
    }

}
