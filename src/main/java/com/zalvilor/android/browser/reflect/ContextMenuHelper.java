/*
 * Calls the hidden setCurrentMenuInfo method of the platform MenuBuilder class through reflection.
 * setCurrentMenuInfo hands the call to a reflector created on first use, whose constructor looks
 * up the Method once and stores it in static fields. Every lookup or invocation failure is
 * rethrown as a RuntimeException with the cause attached.
 */
package com.zalvilor.android.browser.reflect;

import android.view.ContextMenu;

import java.lang.reflect.Method;

public class ContextMenuHelper {
    public static void setCurrentMenuInfo(ContextMenu instance, ContextMenu.ContextMenuInfo menuInfo) {
        getReflector().invokeSetCurrentMenuInfo(instance, menuInfo);
    }

    private static ContextMenuReflector reflector;
    private static ContextMenuReflector getReflector() {
        // If the constructor throws, reflector stays null, so the next call tries the lookup
        // again.
        if (reflector == null) {
            reflector = new ContextMenuReflector();
        }
        return reflector;
    }

    private static class ContextMenuReflector {
        private static Class<?> menuBuilderClass;
        private static Method setCurrentMenuInfoMethod;

        public ContextMenuReflector() {
            try {
                ClassLoader cl = this.getClass().getClassLoader();
                menuBuilderClass = cl.loadClass("com.android.internal.view.menu.MenuBuilder");
                setCurrentMenuInfoMethod = menuBuilderClass.getDeclaredMethod("setCurrentMenuInfo",
                        new Class[] { ContextMenu.ContextMenuInfo.class });
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }

        public void invokeSetCurrentMenuInfo(Object instance, ContextMenu.ContextMenuInfo menuInfo) {
            try {
                if (setCurrentMenuInfoMethod != null) {
                    // The menu passed in must be a MenuBuilder instance, or invoke fails and the
                    // error is wrapped like any other.
                    setCurrentMenuInfoMethod.invoke(instance, menuInfo);
                } else {
                    throw new NoSuchMethodException("setCurrentMenuInfo");
                }
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }
    }
}
