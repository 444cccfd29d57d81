/*
 * Fills in a Notification's title, text and tap intent by calling Notification.setLatestEventInfo
 * through reflection. The public static entry point forwards its arguments unchanged to a
 * reflector created on first call. The reflector's constructor resolves the four-parameter method
 * once into static fields, and each call invokes it on the given notification. Failures in either
 * step are rethrown as RuntimeException with the original exception as cause, so callers see an
 * unchecked error rather than a checked reflection one.
 */
package com.zalvilor.android.browser.reflect;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import java.lang.reflect.Method;

public class NotificationHelper {

    public static void setLatestEventInfo(Notification instance, Context context,
            CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent) {
        getReflector().invokeSetLatestEventInfo(instance,
                context,
                contentTitle,
                contentText,
                contentIntent);
    }

    private static NotificationReflector reflector;
    private static NotificationReflector getReflector() {
        // Created lazily; a constructor failure leaves this null, so the lookup is retried on the
        // next call.
        if (reflector == null) {
            reflector = new NotificationReflector();
        }
        return reflector;
    }

    private static class NotificationReflector {
        private static Class<?> notificationClass;
        private static Method setLatestEventInfoMethod;

        public NotificationReflector() {
            try {
                ClassLoader cl = this.getClass().getClassLoader();
                notificationClass = cl.loadClass("android.app.Notification");
                // The parameter class list must match the declared order Context, CharSequence,
                // CharSequence, PendingIntent, or the lookup throws.
                setLatestEventInfoMethod = notificationClass.getDeclaredMethod("setLatestEventInfo",
                        new Class[] { Context.class, CharSequence.class, CharSequence.class, PendingIntent.class });
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }

        public void invokeSetLatestEventInfo(Object instance, 
                Context context,
                CharSequence contentTitle,
                CharSequence contentText,
                PendingIntent contentIntent) {
            try {
                if (setLatestEventInfoMethod != null) {
                    setLatestEventInfoMethod.invoke(instance,
                            context,
                            contentTitle,
                            contentText,
                            contentIntent);
                } else {
                    throw new NoSuchMethodException("setLatestEventInfo");
                }
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }
    }
}
