/*
 * Formats the current time with a caller-given pattern, building a new formatter on each call so
 * none is shared between threads.
 */
package com.tv.nbplayer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前时间，按 pattern 格式化，如 "yyyyMMdd"
     */
    public static String getSystemTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
