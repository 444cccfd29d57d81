package com.zalvilor.android.browser.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** The app's date formats: the day string and the hour of the day. */
public class DateFormats {

    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);

    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("HH", Locale.US);
}
