// Stand-in for the reyun trackingIO analytics SDK: events are written to the log instead of its
// server; its device id is made once per process.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracking {
    private static final String TAG = "Tracking";
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        Log.i(TAG, "init " + appKey + " " + channelId);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setOrder(String orderId, String currency, float amount) {
        Log.i(TAG, "order " + orderId + " " + amount + currency);
    }

    public static String getDeviceId() {
        return DEVICE_ID;
    }
}
