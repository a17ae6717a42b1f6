// Stand-in for the GDT ad-conversion SDK: actions are written to the log instead of its server.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String appSecretKey, String channel) {
        Log.i(TAG, "init " + userActionSetId + " " + channel);
    }

    public static void logAction(String action) {
        Log.i(TAG, "action " + action);
    }

    public static void setUserUniqueId(String userId) {
        Log.i(TAG, "user " + userId);
    }
}
