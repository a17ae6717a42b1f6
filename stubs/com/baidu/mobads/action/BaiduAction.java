// Stand-in for the Baidu ad-conversion SDK: actions are written to the log instead of its
// server.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class BaiduAction {
    private static final String TAG = "BaiduAction";

    public static void enableClip(boolean enable) {
    }

    public static void init(Context context, long userActionSetId, String appSecretKey) {
        Log.i(TAG, "init " + userActionSetId);
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "privacy " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public static void logAction(String action) {
        Log.i(TAG, "action " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i(TAG, "action " + action + " " + params);
    }
}
