// Stand-in for the QuickSDK host framework: its error collector writes the error to the log.
package com.quicksdk.ex;

import android.util.Log;

public class ExCollector {
    public static void reportError(Exception ex, int node) {
        Log.e("QuickSDK", "adapter error at node " + node, ex);
    }
}
