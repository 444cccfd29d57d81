/*
 * Sets alpha, color filter, blend mode and level on a drawable inside RemoteViews by calling
 * RemoteViews.setDrawableParameters through reflection. The static entry point forwards its seven
 * arguments to a reflector created on first call, whose constructor resolves the method once into
 * static fields. Each call then invokes it on the given RemoteViews. A failed lookup or call is
 * rethrown as a RuntimeException wrapping the cause.
 */
package com.zalvilor.android.browser.reflect;

import android.graphics.PorterDuff;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

public class RemoteViewsHelper {

    public static void setDrawableParameters(RemoteViews instance, int viewId, boolean targetBackground,  int alpha, int colorFilter, PorterDuff.Mode mode, int level) {
        getReflector().invokeSetDrawableParameters(instance,
                viewId,
                targetBackground,
                alpha,
                colorFilter,
                mode,
                level);
    }

    private static RemoteViewsReflector reflector;
    private static RemoteViewsReflector getReflector() {
        if (reflector == null) {
            // Stays null if the constructor throws, so a later call retries the lookup.
            reflector = new RemoteViewsReflector();
        }
        return reflector;
    }

    private static class RemoteViewsReflector {
        private static Class<?> remoteViewsClass;
        private static Method setDrawableParametersMethod;

        public RemoteViewsReflector() {
            try {
                ClassLoader cl = this.getClass().getClassLoader();
                remoteViewsClass = cl.loadClass("android.widget.RemoteViews");
                // The class list uses primitive int and boolean, which must match the declared
                // signature exactly. The caller's values are autoboxed for invoke and unboxed
                // again by reflection.
                setDrawableParametersMethod = remoteViewsClass.getDeclaredMethod("setDrawableParameters",
                        new Class[] { int.class, boolean.class, int.class, int.class, PorterDuff.Mode.class, int.class });
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }

        public void invokeSetDrawableParameters(Object instance,
                int viewId,
                boolean targetBackground,
                int alpha,
                int colorFilter,
                PorterDuff.Mode mode,
                int level) {
            try {
                if (setDrawableParametersMethod != null) {
                    setDrawableParametersMethod.invoke(instance,
                            viewId,
                            targetBackground,
                            alpha,
                            colorFilter,
                            mode,
                            level);
                } else {
                    throw new NoSuchMethodException("setDrawableParameters");
                }
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }
    }
}
