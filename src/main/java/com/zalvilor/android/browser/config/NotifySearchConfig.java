/*
 * Shows and removes a search notification that the user cannot swipe away, keeps it in step with a
 * ConfigFlags flag, and reports a PV event once a day while that flag is set. onAppStart shows the
 * notification again if the flag is set, then registers a time-tick receiver on the application
 * context. On each tick, PvTracker checks the flag and the last reported date in the default
 * shared preferences, and posts only if today has not been reported yet. enableNotify and
 * disableNotify change the notification and the flag together, and a separate once-opened flag
 * records that the feature has been enabled at least once.
 */
package com.zalvilor.android.browser.config;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.BrowserActivity;
import com.zalvilor.android.browser.R;
import com.zalvilor.android.browser.bean.event.BrowserEventHandle;
import com.zalvilor.android.browser.bean.event.EventConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotifySearchConfig {

    private static final String notifyConfigKey = "notify_search_config_";

    /**
     * With FLAG_UPDATE_CURRENT, reusing this request code makes every showNotification call update
     * the same pending intent instead of adding another one.
     */
    private static final int notifyRequestCode = 192584;

    /**
     * showNotification and cancelNotification share this id, so showing again replaces the posted
     * notification rather than stacking a second one.
     */
    private static final int notifyNotificationId = 192587;

    /**
     * Set to true on the tap intent, so the opened activity can tell that it was started from this
     * notification.
     */
    public static final String searchFromExtra = "notifySearchFrom";

    public static final String searchDataExtra = "notifySearch_DATA";

    /**
     * Every call registers one more time-tick receiver, so call this once per process; a second
     * call would run each check twice.
     */
    public static void onAppStart(){
        if(isNotifyEnabled()){
            showNotification();
        }
        // The receiver is registered even when the feature is disabled, because reportPvIfNeeded
        // reads the flag itself; enabling later therefore starts reporting without registering
        // anything new.
        PvTracker.registerTimeTickReceiver();
    }

    private static class PvTracker{

        /**
         * Formats to day resolution in the default time zone, so two times give equal strings only
         * when they fall on the same local calendar day.
         */
        static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

        static String getLastPvDate(){
            return PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance()).getString("browser_notify_pv_date", null);
        }

        static void saveLastPvDate(){
            PreferenceManager.getDefaultSharedPreferences(PrivacyBrowserApplication.getInstance()).edit().putString("browser_notify_pv_date", dateFormat.format(new Date()))
                    .apply();
        }

        static boolean isPvReportedToday(){
            String lastDate = getLastPvDate();
            // A null stored date means no report has ever been saved, so the first tick after
            // enabling always reports.
            if(lastDate == null) return false;
            return dateFormat.format(new Date()).equals(lastDate);
        }

        /**
         * The event is posted before the date is saved; if postPV throws, the date stays old and
         * the next tick tries again.
         */
        static void reportPvIfNeeded(){
            if(!isNotifyEnabled()) return;
            if(isPvReportedToday()) return;
            BrowserEventHandle.getInstance().postPV("", "e028");
            saveLastPvDate();
        }

        /**
         * ACTION_TIME_TICK arrives about once a minute and reaches only receivers registered in
         * code. The date check turns those calls into one report per day.
         */
        static void registerTimeTickReceiver(){
            PrivacyBrowserApplication.getInstance().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    reportPvIfNeeded();
                }
            }, new IntentFilter(Intent.ACTION_TIME_TICK));
        }

    }

    //启动开关
    public static void enableNotify(){
        // Also records the once-opened mark, so isOnceOpened stays true after a later
        // disableNotify.
        showNotification();
        ConfigFlags.set(notifyConfigKey);
        markOpenedOnce();
    }

    public static boolean isNotifyEnabled(){
        return ConfigFlags.isSet(notifyConfigKey);
    }

    //关闭开关
    public static void disableNotify(){
        // Clears only the main flag; the once-opened mark is kept.
        cancelNotification();
        ConfigFlags.clear(notifyConfigKey);
    }

    /**
     * Builds a tap intent to BrowserActivity carrying search extras, a custom RemoteViews layout,
     * and a notification that cannot be cleared, then posts it under notifyNotificationId.
     */
    private static void showNotification() {
        final Context context = PrivacyBrowserApplication.getInstance();

        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(searchFromExtra, true);
        intent.putExtra("entry", "9");
        intent.putExtra(EventConstants.BROWSRE_OPEN_TYPE_MORE_FEATURE, 2);
        intent.putExtra(EventConstants.BROWSRE_OPEN_TYPE, EventConstants.EVENT_OPEN_BROWSER_TYPE_NOTIFY_SEARCH);
        intent.putExtra("hawk.action.OPEN_URL_SEARCH", true);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        mBuilder.setSmallIcon(R.drawable.ic_notify_search_logo);
        // The large icon is decoded from the same drawable as the small icon.
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notify_search_logo));

        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_search);
        mRemoteViews.setImageViewResource(R.id.iv_logo, R.drawable.ic_notify_search_logo);
        mRemoteViews.setImageViewResource(R.id.iv_stroke, R.drawable.bg_notify_search_stroke);
        mRemoteViews.setTextViewText(R.id.tv_desc, PrivacyBrowserApplication.getInstance().getResources().getString(R.string.search_content_hint));
        mRemoteViews.setTextColor(R.id.tv_desc, Color.parseColor("#999999"));
        mRemoteViews.setImageViewResource(R.id.iv_fdj,  R.drawable.ic_notify_search_fdj);
        // The custom layout's root and the content intent use the same pending intent, so tapping
        // anywhere on the notification opens the same search entry.
        mRemoteViews.setOnClickPendingIntent(R.id.privacy_browser_clipboard_notifycation_root, pendingIntent);

        mBuilder.setContent(mRemoteViews);

        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(false);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        // Plain assignment replaces every flag that build() set and leaves only FLAG_NO_CLEAR, so
        // clearing all notifications does not remove this one and only cancelNotification does.
        notification.flags = Notification.FLAG_NO_CLEAR;

        // getSystemService may return null; in that case nothing is posted and nothing is thrown.
        if(mNotifyMgr != null) {
            mNotifyMgr.notify(notifyNotificationId, notification);
        }
    }

    private static void cancelNotification() {
        Context context = PrivacyBrowserApplication.getInstance();
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notifyNotificationId);
        }
    }

    private static final String ONCE_KEY = "notify_search_once_opened";

    private static void markOpenedOnce(){
        ConfigFlags.set(ONCE_KEY);
    }

    /**
     * While the feature is enabled, this writes the once-opened mark before returning true, which
     * also covers a flag that was set without the mark. When the feature is disabled, only the
     * stored mark decides the result.
     */
    public static boolean isOnceOpened() {
        if(isNotifyEnabled()){
            markOpenedOnce();
            return true;
        }else {
            return ConfigFlags.isSet(ONCE_KEY);
        }
    }
}
