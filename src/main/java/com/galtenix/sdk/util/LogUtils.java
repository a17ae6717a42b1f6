/*
 * Writes log messages under one fixed tag. Info messages are logged only when the SDK info reports
 * debug mode, while error and debug messages always go to Log.
 */
package com.galtenix.sdk.util;

import android.util.Log;

import com.galtenix.sdk.util.sdk.SDKUtils;

public final class LogUtils {

    private static final String TAG = "XiaFengSDK";

    public static void i(String msg) {
        if (SDKUtils.sSDKInfo.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

}
