/*
 * Formats a count of seconds as a clock string.
 */
package com.galtatix.media.util;

import java.util.Locale;

public class TimeUtils {

    /**
     * 秒数转为 mm:ss，满一小时为 hh:mm:ss
     */
    public static String secToTime(int time) {
        if (time <= 0) {
            return "00:00";
        }
        // For example, 3725 gives 01:02:05 and 125 gives 02:05; zero or negative input returns
        // 00:00.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int second = time % 60;
        if (hour > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
