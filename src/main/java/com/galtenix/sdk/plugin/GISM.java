/*
 * Wraps GismSDK behind the public static isInit flag. init builds a GismConfig from the app ID,
 * name and channel once. Each event method forwards to GismSDK only after that.
 */
package com.galtenix.sdk.plugin;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;

public class GISM {
    public static Boolean isInit = false;

    public static void init(String GISM_APP_ID, String GISM_APP_NAME, String GISM_APP_CHANNEL) {
        if (!isInit) {
            LogUtils.i("GISM init");
            // The config takes its context from Utils.getApp(), so init needs no Context argument.
            GismSDK.init(GismConfig.newBuilder(Utils.getApp()).appID(GISM_APP_ID).appName(GISM_APP_NAME).appChannel(GISM_APP_CHANNEL).build());
            isInit = true;
        }
    }

    public static void onLaunchApp() {
        if (isInit) {
            LogUtils.i("GISM onLaunchApp");
            GismSDK.onLaunchApp();
        }
    }

    public static void onRegisterEvent(boolean isRegisterSuccess, String registerType) {
        if (isInit) {
            LogUtils.i("GISM onRegisterEvent");
            // The success flag and registerType go into one register event; collection passes
            // false here for failed registrations.
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                    .isRegisterSuccess(isRegisterSuccess)
                    .registerType(registerType)
                    .build());
        }
    }

    public static void onPayEvent(boolean isPaySuccess, float payAmount) {
        if (isInit) {
            LogUtils.i("GISM onPayEvent");
            // payAmount is passed unchanged; collection.setPay hands it the tiered amount, such as
            // 30 for an input of 10.5.
            GismSDK.onEvent(GismEventBuilder.onPayEvent()
                    .isPaySuccess(isPaySuccess)
                    .payAmount(payAmount)
                    .build());
        }
    }

    public static void onRoleEvent() {
        if (isInit) {
            LogUtils.i("GISM onRoleEvent");
            // onRoleEVent is spelled as the builder method is named in the library.
            GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
        }
    }

    public static void onUpgradeEvent(int level) {
        if (isInit) {
            LogUtils.i("GISM onUpgradeEvent");
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(level).build());
        }
    }

    public static void onExitApp() {
        if (isInit) {
            LogUtils.i("GISM onExitApp");
            GismSDK.onExitApp();
        }
    }
}
