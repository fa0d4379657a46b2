package com.valviria.booklibrarymvp.utils;

import java.util.Calendar;

/**
 * Times in seconds since 1970, as the server's time tags are.
 */
public class DateTimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** Start of today, local time. */
    public static long getTodayBeginTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** Start of the first day of this month, local time. */
    public static long getMonthBeginTime() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }
}
