/*
 * Returns the File that Context.getSharedPrefsFile gives for a preferences name, calling that
 * method through reflection. A reflector created on first call resolves the method on Context once
 * into static fields. Failures are wrapped in a RuntimeException.
 */
package com.zalvilor.android.browser.reflect;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;

public class SharedPrefsFileHelper {
    /**
     * Return a file for preference values
     */
    public static File getSharedPrefsFile(Context context, String name) {
        return getReflector().invokeGetSharedPrefsFile(context, name);
    }

    private static SharedPrefsFileReflector reflector;
    private static SharedPrefsFileReflector getReflector() {
        if (reflector == null) {
            // A constructor failure leaves this null, so the next call retries the lookup.
            reflector = new SharedPrefsFileReflector();
        }
        return reflector;
    }

    private static class SharedPrefsFileReflector {
        private static Class<?> contextClass;
        private static Method getSharedPrefsFileMethod;

        public SharedPrefsFileReflector() {
            try {
                ClassLoader cl = this.getClass().getClassLoader();
                contextClass = cl.loadClass("android.content.Context");
                getSharedPrefsFileMethod = contextClass.getDeclaredMethod("getSharedPrefsFile",
                        new Class[] { String.class });
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }

        public File invokeGetSharedPrefsFile(Object instance, String name) {
            try {
                if (getSharedPrefsFileMethod != null) {
                    // The Method is found on the abstract Context class, but invoke dispatches
                    // virtually, so the concrete context's implementation runs.
                    return (File)getSharedPrefsFileMethod.invoke(instance, name);
                }
                throw new NoSuchMethodException("getSharedPrefsFile");
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }
    }
}
