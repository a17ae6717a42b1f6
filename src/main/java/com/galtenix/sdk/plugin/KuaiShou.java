/*
 * Wraps TurboAgent behind the public static isInit flag. init configures it once with app ID, name
 * and channel, with debug output off. Each other method forwards only after that. onResume and
 * onPause report page visibility for an Activity; collection calls them from its own onResume and
 * onPause.
 */
package com.galtenix.sdk.plugin;

import android.app.Activity;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;

public class KuaiShou {
    public static Boolean isInit = false;

    public static void init(String KUAISHOU_APP_ID, String KUAISHOU_APP_NAME, String KUAISHOU_APP_CHANNEL) {
        if (!isInit) {
            LogUtils.i("KuaiShou init");
            // Context comes from Utils.getApp(), not from a parameter.
            TurboAgent.init(
                    TurboConfig.TurboConfigBuilder.create(Utils.getApp())
                            .setAppId(KUAISHOU_APP_ID)
                            .setAppName(KUAISHOU_APP_NAME)
                            .setAppChannel(KUAISHOU_APP_CHANNEL)
                            .setEnableDebug(false)
                            .build());
            // Set only after TurboAgent.init returns, so an exception there leaves init retryable.
            isInit = true;
        }
    }

    public static void onAppActive() {
        if (isInit) {
            LogUtils.i("KuaiShou onAppActive");
            TurboAgent.onAppActive();
        }
    }

    public static void onRegister() {
        if (isInit) {
            LogUtils.i("KuaiShou onRegister");
            TurboAgent.onRegister();
        }
    }

    public static void onPayEvent(double payAmount) {
        if (isInit) {
            LogUtils.i("KuaiShou onPayEvent");
            // Takes a double; collection passes the tiered float amount, widened, such as 68.0 for
            // an input of 50.
            TurboAgent.onPay(payAmount);
        }
    }

    public static void onGameCreateRole(String roleName) {
        if (isInit) {
            LogUtils.i("KuaiShou onGameCreateRole");
            TurboAgent.onGameCreateRole(roleName);
        }
    }

    public static void onGameUpgradeRole(int level) {
        if (isInit) {
            LogUtils.i("KuaiShou onGameUpgradeRole");
            // collection parses level from a string before calling, so a non-numeric level fails
            // there and never reaches this method.
            TurboAgent.onGameUpgradeRole(level);
        }
    }

    public static void onResume(Activity activity) {
        if (isInit) {
            LogUtils.i("KuaiShou onResume");
            TurboAgent.onPageResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (isInit) {
            LogUtils.i("KuaiShou onPause");
            TurboAgent.onPagePause(activity);
        }
    }
}
