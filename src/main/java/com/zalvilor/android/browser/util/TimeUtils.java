package com.zalvilor.android.browser.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times shown to the user. */
public class TimeUtils {

    /** A time in ms, given as text, as "yyyy-MM-dd HH:mm"; "" when it is not a number. */
    public static String formatTime(String millisText) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(Long.parseLong(millisText)));
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
