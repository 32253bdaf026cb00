/*
 * Formats an epoch-millisecond value as a date-time string in the default time zone and locale.
 */
package com.tv.nbplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 毫秒时间转为 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
