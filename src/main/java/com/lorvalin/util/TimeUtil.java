/*
 * Formats and compares times in the device's default time zone.
 */
package com.lorvalin.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String formatTime(long time) {
        // A new formatter is made per call, so calls from different threads never share one.
        // Locale.US keeps ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    /**
     * True when the time falls on today's local date.
     */
    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // Example: 23:59 on 31 December and 00:01 on 1 January share neither year nor day of year,
        // so the answer is false.
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
