/*
 * Builds and posts notifications through the application instance. There are four kinds: a
 * standard one with title, text and icons, and three that use custom RemoteViews layouts. The two
 * push variants scale any picture given to 180×135 and stamp a watermark drawable over its
 * lower-right quarter. Without a picture they use the launcher icon. Title colour in the custom
 * layouts comes from resolveTextColor, which inflates the platform's default notification layout
 * once and caches the colour it finds. Callers supply notification ids, which nextNotificationId
 * can provide. Posting again with the same id replaces that notification.
 */
package com.ralrobex.spaceplus.browser.independent.imageload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ralrobex.spaceplus.browser.PrivacyBrowserApplication;
import com.zalvilor.android.browser.util.ViewUtils;
import com.allerio.privatebrowser.R;

import java.util.List;

public class NotificationHelper {

    /**
     * The counter starts again from 100000 each time the process starts. The first id handed out
     * is 100001.
     */
    private static volatile int notificationId = 100000;

    public static synchronized int nextNotificationId() {
        notificationId++;

        return notificationId;
    }

    /**
     * Every visible part comes from the arguments. If the NotificationManager service is
     * unavailable, the method returns without posting.
     */
    public static void showNotification(boolean autoCancel, Bitmap largeIcon, int smallIcon, PendingIntent pendingIntent,
                                        String title, String content, int notificationId) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(PrivacyBrowserApplication.getInstance());
        notificationBuilder.setAutoCancel(autoCancel);
        notificationBuilder.setLargeIcon(largeIcon);
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) PrivacyBrowserApplication.getInstance().getSystemService
                (Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        notificationManager.notify(notificationId, notification);
    }

    public static void showSimpleNotification(int icon, String title, @Nullable String message, int smallIcon, Intent intent, int
            notificationId) {
        Context context = PrivacyBrowserApplication.getInstance();
        // notificationId doubles as the PendingIntent request code, so each id gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces the extras of a matching one that already
        // exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(smallIcon);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_notify_hot_url_style_simple);
        remoteViews.setImageViewResource(com.elviro.R.id.image, icon);
        remoteViews.setTextViewText(com.elviro.R.id.title, title);
        remoteViews.setTextColor(com.elviro.R.id.title, resolveTextColor(context));

        // A null message hides the second line entirely, rather than leaving an empty gap.
        if (message != null) {
            remoteViews.setTextViewText(R.id.title2, message);
        } else {
            remoteViews.setViewVisibility(R.id.title2, View.GONE);
        }
        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setWhen(System.currentTimeMillis());

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    public static void showPushNotificationWithTips(Bitmap pic, String title, String message, Intent intent, int notificationId) {
        // Both title and message are required. If either is null, nothing is posted.
        if (message == null || title == null) {
            return;
        }

        if (pic != null) {
            Matrix matrix = new Matrix();
            // x and y are scaled separately, so the picture's aspect ratio is not kept. For
            // example, 360×180 gets factors 0.5 and 0.75, which map it exactly onto 180×135.
            matrix.postScale(180F / pic.getWidth(), 135F / pic.getHeight());
            // RGB_565 uses 16 bits per pixel and has no alpha channel.
            Bitmap result = Bitmap.createBitmap((int) 180F, (int) 135F, Bitmap.Config.RGB_565);
            Canvas drawCanvas = new Canvas(result);
            drawCanvas.drawBitmap(pic, matrix, null);

            // This second Canvas draws on the same bitmap, so the watermark lands on top of the
            // scaled picture.
            Canvas canvas = new Canvas(result);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap watermark = BitmapFactory.decodeResource(PrivacyBrowserApplication.getInstance().getResources(), R.drawable.hot_url_push_tip, opt);
            // The watermark is half the bitmap's width (90 px), and its height keeps the
            // watermark's own aspect ratio. For example, a 120×40 drawable gives h = 90 / 120 × 40
            // = 30. It is drawn at (90, 105), which makes it flush with the bottom-right corner.
            int w = result.getWidth() / 2;
            int h = (int) ((float) w / watermark.getWidth() * watermark.getHeight());
            Bitmap zoomedWatermark = Bitmap.createScaledBitmap(watermark, w, h, false);
            canvas.drawBitmap(zoomedWatermark, w, result.getHeight() - h, null);
            pic = result;
        }

        Context context = PrivacyBrowserApplication.getInstance();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.ic_hot_url_fire_entry);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_push_hot_url_with_tips);
        // pic is null here only when the caller passed none. Any supplied picture has already been
        // replaced by the watermarked 180×135 copy.
        if (pic == null) {
            remoteViews.setImageViewResource(com.elviro.R.id.image, R.mipmap.ic_launcher);
        } else {
            remoteViews.setImageViewBitmap(com.elviro.R.id.image, pic);
        }
        remoteViews.setTextViewText(com.elviro.R.id.title, title);
        remoteViews.setTextColor(com.elviro.R.id.title, resolveTextColor(context));
        remoteViews.setTextViewText(R.id.title2, message);
        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setWhen(System.currentTimeMillis());

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Uses the same picture handling as showPushNotificationWithTips, but with a title-only
     * layout. Only the title is required.
     */
    public static void showPushNotification(Bitmap pic, String title, Intent intent, int notificationId) {
        if (title == null) {
            return;
        }

        if (pic != null) {
            Matrix matrix = new Matrix();
            matrix.postScale(180F / pic.getWidth(), 135F / pic.getHeight());
            Bitmap result = Bitmap.createBitmap((int) 180F, (int) 135F, Bitmap.Config.RGB_565);
            Canvas drawCanvas = new Canvas(result);
            drawCanvas.drawBitmap(pic, matrix, null);

            Canvas canvas = new Canvas(result);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap watermark = BitmapFactory.decodeResource(PrivacyBrowserApplication.getInstance().getResources(), R.drawable.hot_url_push_tip, opt);
            int w = result.getWidth() / 2;
            int h = (int) ((float) w / watermark.getWidth() * watermark.getHeight());
            Bitmap zoomedWatermark = Bitmap.createScaledBitmap(watermark, w, h, false);
            canvas.drawBitmap(zoomedWatermark, w, result.getHeight() - h, null);
            pic = result;
        }

        Context context = PrivacyBrowserApplication.getInstance();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(R.drawable.ic_hot_url_fire_entry);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(pendingIntent);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_push_hot_url_only_title);
        if (pic == null) {
            remoteViews.setImageViewResource(com.elviro.R.id.image, R.mipmap.ic_launcher);
        } else {
            remoteViews.setImageViewBitmap(com.elviro.R.id.image, pic);
        }
        remoteViews.setTextViewText(com.elviro.R.id.title, title);
        remoteViews.setTextColor(com.elviro.R.id.title, resolveTextColor(context));
        notificationBuilder.setContent(remoteViews);
        notificationBuilder.setWhen(System.currentTimeMillis());

        Notification notification = notificationBuilder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Shared by all three custom-layout methods. It is filled on first use and kept for the rest
     * of the process, including the black fallback.
     */
    private static Integer cachedTextColor;

    /**
     * 获取通知的前景色（标题的文字颜色）
     */
    private static int resolveTextColor(Context context) {
        if (cachedTextColor != null) {
            return cachedTextColor;
        }
        try {
            // An empty notification is built only to read the layout id of its default
            // contentView. That layout is then inflated so the colours the platform theme gives
            // its TextViews can be read. Any exception on this path, such as a missing
            // contentView, reaches the catch and caches black.
            Notification notification = new NotificationCompat.Builder(context).build();
            int layoutId = notification.contentView.getLayoutId();

            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            // Prefers the view with android.R.id.title. Otherwise it takes the first TextView
            // whose color value is not zero.
            if (viewGroup.findViewById(android.R.id.title) != null) {
                return cachedTextColor = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            }
            // If no TextView has a non-zero colour, or there are no TextViews at all, black is
            // cached.
            List<View> list = ViewUtils.findViewsByType(viewGroup, TextView.class);
            if (list != null && !list.isEmpty()) {
                for (View view : list) {
                    TextView textView = (TextView) view;
                    if (textView.getCurrentTextColor() != 0) {
                        return cachedTextColor = textView.getCurrentTextColor();
                    }
                }
                return cachedTextColor = Color.BLACK;
            } else {
                return cachedTextColor = Color.BLACK;
            }
        } catch (Exception e) {
            return cachedTextColor = Color.BLACK;
        }
    }
}
