/*
 * Thin static wrappers over android.util.Log that write debug and error entries under a fixed tag,
 * unless the caller passes its own tag.
 */
package com.tv.nbplayer.utils;

import android.util.Log;

/**
 * 日志工具，写入 Android 日志
 */
public class Logger {

    private static final String TAG = "nbplayer";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }
}
