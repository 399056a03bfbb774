/*
 * Turns timestamps and durations into short display text.
 */
package com.cyrimex.community.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BHTimeUtils {

    /**
     * "just now", "5m", "3h", "2d", then the date.
     */
    public static String getTimeFormat(long millis) {
        // Whole seconds since millis. A time in the future gives a negative diff and so shows as
        // "just now". Example: 7200 s gives "2h", and 9 days gives the date in the device's time
        // zone.
        long diff = (System.currentTimeMillis() - millis) / 1000;
        if (diff < 60) {
            return "just now";
        } else if (diff < 3600) {
            return diff / 60 + "m";
        } else if (diff < 86400) {
            return diff / 3600 + "h";
        } else if (diff < 7 * 86400) {
            return diff / 86400 + "d";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /**
     * Seconds as m:ss.
     */
    public static String getVideoTime(int seconds) {
        // Example: 125 gives "2:05". Minutes are not capped, so 3725 gives "62:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
