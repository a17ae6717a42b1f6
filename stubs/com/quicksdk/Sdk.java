// Stand-in for the QuickSDK host framework: init, exit and the lifecycle, forwarded to the
// channel's adapters.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();
    private static final int IDLE = 0, RUNNING = 1, DONE = 2;
    private int initState = IDLE;

    public static Sdk getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the channel's init unless one is running or one has succeeded; a failed init may be
     * started again.
     */
    public void init(Activity activity, String productCode, String productKey) {
        // productCode and productKey are ignored in this stub, whereas in QuickSDK they identify
        // the game product to its service.
        if (initState != IDLE) {
            return;
        }
        initState = RUNNING;
        QuickSDK.adapters().adtSdk().init(activity);
    }

    void initEnded(boolean success) {
        initState = success ? DONE : IDLE;
    }

    public void exit(Activity activity) {
        QuickSDK.adapters().adtSdk().exit(activity);
    }

    public void onCreate(Activity activity) {
        QuickSDK.adapters().adtActivity().onCreate(activity);
    }

    public void onStart(Activity activity) {
        QuickSDK.adapters().adtActivity().onStart(activity);
    }

    public void onResume(Activity activity) {
        QuickSDK.adapters().adtActivity().onResume(activity);
    }

    public void onPause(Activity activity) {
        QuickSDK.adapters().adtActivity().onPause(activity);
    }

    public void onStop(Activity activity) {
        QuickSDK.adapters().adtActivity().onStop(activity);
    }

    public void onRestart(Activity activity) {
        QuickSDK.adapters().adtActivity().onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        QuickSDK.adapters().adtActivity().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        QuickSDK.adapters().adtActivity().onNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        QuickSDK.adapters().adtActivity().onActivityResult(activity, requestCode, resultCode, data);
    }
}
