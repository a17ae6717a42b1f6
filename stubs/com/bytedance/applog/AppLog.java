// Stand-in for the bytedance applog analytics SDK: events go to the configured logger instead
// of an analytics server.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    private static InitConfig sConfig;

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        log("init aid=" + config.aid + " channel=" + config.channel);
    }

    public static void onResume(Activity activity) {
        log("resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        log("pause " + activity.getClass().getSimpleName());
    }

    static void log(String event) {
        if (sConfig != null && sConfig.logger != null) {
            sConfig.logger.log("applog " + event, null);
        }
    }
}
