// Stand-in for the Heepay payment SDK (billing is not rebuilt): the pay call is logged and no
// payment is made.
package com.heepay.plugin.api;

import android.app.Activity;
import android.util.Log;

public class HeepayPlugin {
    public static void pay(Activity activity, String payInfo) {
        Log.i("HeepayPlugin", "pay not made: " + payInfo);
    }
}
