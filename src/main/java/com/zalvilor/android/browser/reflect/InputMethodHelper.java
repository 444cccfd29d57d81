/*
 * Calls InputMethodManager.focusIn(View) through reflection. focusIn asks a lazily created
 * reflector, whose constructor resolves the Method once into static fields; invoke then runs it on
 * the given manager. Lookup and call failures alike surface as a RuntimeException carrying the
 * cause.
 */
package com.zalvilor.android.browser.reflect;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Method;

public class InputMethodHelper {
    public static void focusIn(InputMethodManager inputMethodManager, View view) {
        getReflector().invokeFocusIn(inputMethodManager, view);
    }

    private static InputMethodReflector reflector;
    private static InputMethodReflector getReflector() {
        if (reflector == null) {
            // A throwing constructor leaves reflector null, so each later call repeats the lookup
            // until one succeeds.
            reflector = new InputMethodReflector();
        }
        return reflector;
    }

    private static class InputMethodReflector {
        private static Class<?> inputMethodManagerClass;
        private static Method focusInMethod;

        public InputMethodReflector() {
            try {
                ClassLoader cl = this.getClass().getClassLoader();
                inputMethodManagerClass = cl.loadClass("android.view.inputmethod.InputMethodManager");
                // getDeclaredMethod matches only a method declared on InputMethodManager itself
                // with exactly one View parameter.
                focusInMethod = inputMethodManagerClass.getDeclaredMethod("focusIn",
                        new Class[] { View.class });
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }

        public void invokeFocusIn(Object instance, View view) {
            try {
                if (focusInMethod != null) {
                    focusInMethod.invoke(instance, view);
                } else {
                    throw new NoSuchMethodException("focusIn");
                }
            } catch (Exception e) {
                throw new RuntimeException("Invalid reflect", e);
            }
        }
    }
}
