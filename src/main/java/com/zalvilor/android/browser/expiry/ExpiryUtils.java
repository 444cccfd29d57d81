/*
 * Decides whether an epoch-millisecond timestamp lies more than one day before the current clock.
 * Both methods run identical logic, treat zero or negative times as expired, and compare whole
 * elapsed seconds with 86400.
 */
package com.zalvilor.android.browser.expiry;

import java.util.Date;

public class ExpiryUtils {
    public static boolean isOlderThanOneDay(long time) {
        if (time <= 0) return true;
        Date currentDate = new Date(System.currentTimeMillis());
        Date savedDate   = new Date(time);
        long differ = currentDate.getTime() - savedDate.getTime();
        // Division truncates, so 86,400,999 ms elapsed becomes 86400 s, which still does not count
        // as expired.
        long second = differ / 1000;
        if (second <= (24 * 60 * 60)) return false; // one day
        else return true;
    }

    public static boolean isOlderThanOneDayCheck(long time) {
        if (time <= 0) return true;
        Date currentDate = new Date(System.currentTimeMillis());
        Date savedDate   = new Date(time);
        long differ = currentDate.getTime() - savedDate.getTime();
        long second = differ / 1000;
        if (second <= (24 * 60 * 60)) return false; // one day
        else return true;
    }
}
