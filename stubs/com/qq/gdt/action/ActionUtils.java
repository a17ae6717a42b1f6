// Stand-in for the GDT ad-conversion SDK: standard actions are written to the log.
package com.qq.gdt.action;

import android.util.Log;

public class ActionUtils {
    public static void onRegister(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "register " + method + " " + isSuccess);
    }

    public static void onLogin(String method, boolean isSuccess) {
        Log.i(GDTAction.TAG, "login " + method + " " + isSuccess);
    }

    public static void onPurchase(String type, String name, String id, int num, String channel,
                                  String currency, int value, boolean isSuccess) {
        Log.i(GDTAction.TAG, "purchase " + value + currency + " " + isSuccess);
    }
}
