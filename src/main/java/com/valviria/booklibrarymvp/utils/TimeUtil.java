/*
 * Turns server times given as whole seconds since 1970 into display strings. Each public method
 * only picks a pattern and passes it to the one shared formatter, so all five forms use the same
 * conversion and locale.
 */
package com.valviria.booklibrarymvp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the server's times (seconds since 1970) in the forms the screens use.
 */
public class TimeUtil {

    private static String format(String pattern, long seconds) {
        // Seconds are multiplied by 1000 because Date expects milliseconds. The result is shown in
        // the device's default time zone. A new formatter is made on each call because
        // SimpleDateFormat must not be shared across threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }

    /** 2018-05-06 14:30 */
    public static String DateToString(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    /** 05-06 14:30 */
    public static String DateToString2(long seconds) {
        return format("MM-dd HH:mm", seconds);
    }

    /** 2018-05-06 */
    public static String DateToString3(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /** 2018年05月06日 */
    public static String DateToString4(long seconds) {
        return format("yyyy年MM月dd日", seconds);
    }

    /** 2018/05/06 14:30 */
    public static String DateToString5(long seconds) {
        return format("yyyy/MM/dd HH:mm", seconds);
    }
}
