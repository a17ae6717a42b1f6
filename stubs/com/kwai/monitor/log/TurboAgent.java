// Stand-in for the Kwai analytics SDK: events are written to the log instead of its server.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init " + config.appId + " " + config.appName + " " + config.appChannel);
    }

    public static void onAppActive() {
        Log.i(TAG, "active");
    }

    public static void onRegister() {
        Log.i(TAG, "register");
    }

    public static void onPay(double amount) {
        Log.i(TAG, "pay " + amount);
    }

    public static void onGameCreateRole(String roleName) {
        Log.i(TAG, "create role " + roleName);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "level " + level);
    }

    public static void onPageResume(Activity activity) {
        Log.i(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPagePause(Activity activity) {
        Log.i(TAG, "pause " + activity.getClass().getSimpleName());
    }
}
