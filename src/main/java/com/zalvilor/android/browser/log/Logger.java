/*
 * Static wrapper over android.util.Log behind one global on/off switch. Every public overload
 * funnels into the private log method, which drops the call when disabled and otherwise picks the
 * Log method matching the priority. Overloads that take only an Object build their tag from the
 * calling code's class, method and line number by inspecting the thread's stack. They turn the
 * object into text with String.valueOf, so a null argument is logged as "null".
 */
package com.zalvilor.android.browser.log;

import android.util.Log;

import java.util.Locale;

/**
 * 日志管理器
 */

public class Logger {

    public static final String UPGRADE_TAG = "upgrade";

    /**
     * A static boolean starts false, so nothing is printed until setEnabled(true) is called.
     */
    private static boolean enabled;//是否打印日志


    /**
     * 设置是否打印日志
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    /**
     * Priorities without a case in the switch produce no output, even when logging is enabled; the
     * Throwable may be null, in which case no stack trace is attached.
     */
    private static void log(int priority, String tag, String msg, Throwable tr) {
        if (!enabled) return;
        switch (priority) {
            case Log.DEBUG:
                Log.d(tag, msg, tr);
                break;
            case Log.ERROR:
                Log.e(tag, msg, tr);
                break;
            case Log.INFO:
                Log.i(tag, msg, tr);
                break;
            case Log.VERBOSE:
                Log.v(tag, msg, tr);
                break;
            case Log.WARN:
                Log.w(tag, msg, tr);
                break;
        }
    }

    public static void verbose(String tag, String msg, Throwable tr) {
        log(Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        verbose(tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        log(Log.DEBUG, tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        debug(tag, msg, null);
    }

    public static void info(String tag, String msg, Throwable tr) {
        log(Log.INFO, tag, msg, tr);
    }

    public static void info(String tag, String msg) {
        info(tag, msg, null);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        log(Log.WARN, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        warn(tag, msg, null);
    }

    /**
     * Passes a null message so that only the throwable's information accompanies the tag.
     */
    public static void warn(String tag, Throwable tr) {
        warn(tag, null, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    // ASSERT 级别在 log 中没有对应分支，不会输出
    public static void wtf(String tag, String msg, Throwable tr) {
        log(Log.ASSERT, tag, msg, tr);
    }

    public static void wtf(String tag, String msg) {
        wtf(tag, msg, null);
    }

    public static void wtf(String tag, Throwable tr) {
        wtf(tag, null, tr);
    }

    /**
     * The tag comes from callerTag, which depends on this method calling it directly, with no
     * extra wrapper in between.
     */
    public static void error(Object object) {
        error(callerTag(), String.valueOf(object));
    }

    public static void error(String tag, Object object) {
        error(tag, String.valueOf(object));
    }

    public static void debug(Object object) {
        debug(callerTag(), String.valueOf(object));
    }

    public static void debug(String tag, Object object) {
        debug(tag, String.valueOf(object));
    }

    public static void info(Object object) {
        info(callerTag(), String.valueOf(object));
    }

    public static void info(String tag, Object object) {
        info(tag, String.valueOf(object));
    }

    public static void warn(Object object) {
        warn(callerTag(), String.valueOf(object));
    }

    public static void verbose(Object object) {
        verbose(callerTag(), String.valueOf(object));
    }

    private static String callerTag() {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        return String.format(Locale.getDefault(), "%s.%s(%d)",
                simpleClassName(caller.getClassName()),
                caller.getMethodName(), caller.getLineNumber());
    }

    /**
     * Keeps the text after the last dot: "a.b.Outer$Inner" gives "Outer$Inner"; a name with no dot
     * is returned unchanged.
     */
    private static String simpleClassName(String classname) {
        int lastDot = classname.lastIndexOf('.');
        if (lastDot < 0) return classname;
        return classname.substring(lastDot + 1);
    }
}
