/*
 * Static date helpers built on Calendar and SimpleDateFormat with Locale.CHINA. A new formatter is
 * made for each call, so the methods can be called from any thread.
 */
package com.galtatix.media.world.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorldTimeUtils {

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 无法解析时返回 null
     */
    public static Date strToDate(String str, String pattern) {
        // A null string gives null, the same as a string that fails to parse.
        if (str == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 开始时间不晚于结束时间时返回 true
     */
    public static boolean beginDateGreaterEndDate(Date beginDate, Date endDate) {
        // Equal dates return true. A null argument on either side throws NullPointerException.
        return !beginDate.after(endDate);
    }
}
