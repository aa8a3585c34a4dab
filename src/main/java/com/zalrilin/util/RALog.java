/*
 * Thin wrappers that send debug, info, warning and error lines to Android's Log under the fixed
 * tag RALog.
 */
package com.zalrilin.util;

import android.util.Log;

/**
 * The game's log, under one tag.
 */
public class RALog {
    public static final String TAG = "RALog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
