package com.evralix.miyu.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * 信令日志
     */
    public static void vs(String tag, String msg) {
        // Signaling logs go out at verbose level, unlike the other helpers.
        Log.v(tag, msg);
    }
}
