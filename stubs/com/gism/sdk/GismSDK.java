// Stand-in for the GISM analytics SDK: events are written to the log instead of its server.
package com.gism.sdk;

import android.util.Log;

import java.util.Map;

public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.i(TAG, "init " + config.appID + " " + config.appName + " " + config.appChannel);
    }

    public static void onLaunchApp() {
        Log.i(TAG, "launch");
    }

    public static void onEvent(Map<String, Object> event) {
        Log.i(TAG, "event " + event);
    }

    public static void onExitApp() {
        Log.i(TAG, "exit");
    }
}
