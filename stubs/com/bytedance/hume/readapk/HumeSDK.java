// Stand-in for bytedance's hume channel reader: it reads a channel that a packaging tool
// writes into the APK; this build's package carries none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
