// Stand-in for the QuickSDK host framework: the host's plugin calls are written to the log.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.Arrays;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void callPlugin(Activity activity, int pluginType, Object... params) {
        Log.i("QuickSDK", "plugin " + pluginType + " " + Arrays.toString(params));
    }
}
