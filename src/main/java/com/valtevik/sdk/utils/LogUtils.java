/*
 * Thin wrappers over android.util.Log with no filtering: every call reaches Log, and the
 * two-argument forms pass the caller's tag through unchanged.
 */
package com.valtevik.sdk.utils;

import android.util.Log;

/**
 * Log output of the aggregator; the one-argument forms log under the tag "STSSAggSdk".
 */
public class LogUtils {

    private static final String TAG = "STSSAggSdk";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
