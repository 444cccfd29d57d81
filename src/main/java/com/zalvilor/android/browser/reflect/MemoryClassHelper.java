/*
 * Reads the value of ActivityManager's static staticGetMemoryClass method through reflection,
 * looked up once by a lazily created reflector. Any lookup or call failure becomes a
 * RuntimeException with the cause.
 */
package com.zalvilor.android.browser.reflect;

import java.lang.reflect.Method;

public class MemoryClassHelper {
    public static int getMemoryClass() {
        return getReflector().getMemoryClass();
    }

    private static MemoryClassReflector reflector;
    private static MemoryClassReflector getReflector() {
        if (reflector == null) {
            reflector = new MemoryClassReflector();
        }
        return reflector;
    }

    /**
     * Unlike the other reflectors, its class and Method are instance fields, so they live as long
     * as the single cached reflector.
     */
    private static class MemoryClassReflector {
        private Class<?> activityManagerClass;
        private Method getMemoryClassMethod;
        public MemoryClassReflector() {
            try {
                ClassLoader cl = this.getClass().getClassLoader();
                activityManagerClass = cl.loadClass("android.app.ActivityManager");
                getMemoryClassMethod = activityManagerClass.getDeclaredMethod("staticGetMemoryClass");
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }
        public int getMemoryClass() {
            try {
                if(getMemoryClassMethod != null){
                    // A null receiver is allowed because the method is static; the boxed Integer
                    // result is unboxed on return.
                    return (Integer) getMemoryClassMethod.invoke(null);
                }
                throw new NoSuchMethodException("staticGetMemoryClass");
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }
    }
}
