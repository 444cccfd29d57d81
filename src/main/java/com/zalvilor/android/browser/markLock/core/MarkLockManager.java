package com.zalvilor.android.browser.markLock.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The privacy lock: the password (a pattern string or a number), its type and the security answer,
 * kept in the "mark_lock" preferences of context (set by the Application at start).
 */
public class MarkLockManager {
    public static Context context;

    private static final String KEY_PASSWORD = "password";
    private static final String KEY_NUMBER = "number_password";
    private static final String KEY_ANSWER = "security_answer";
    private static final MarkLockManager instance = new MarkLockManager();

    public static MarkLockManager getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("mark_lock", Context.MODE_PRIVATE);
    }

    public boolean hasPassword() {
        String password = prefs().getString(KEY_PASSWORD, null);
        return password != null && password.length() > 0;
    }

    /** true for a number password, false for a pattern, null when no password was set. */
    public Boolean isNumberPassword() {
        SharedPreferences sp = prefs();
        return sp.contains(KEY_NUMBER) ? sp.getBoolean(KEY_NUMBER, false) : null;
    }

    public boolean checkPassword(String password) {
        return hasPassword() && prefs().getString(KEY_PASSWORD, null).equals(password);
    }

    public void setPassword(String password, boolean number) {
        prefs().edit().putString(KEY_PASSWORD, password).putBoolean(KEY_NUMBER, number).apply();
    }

    public boolean checkSecurityAnswer(String answer) {
        String stored = prefs().getString(KEY_ANSWER, null);
        return stored != null && stored.equals(answer);
    }

    public void setSecurityAnswer(String answer) {
        prefs().edit().putString(KEY_ANSWER, answer).apply();
    }

    /** The lock is switched on: a password of a known type is kept. */
    public boolean isLockSet() {
        return hasPassword() && isNumberPassword() != null;
    }
}
