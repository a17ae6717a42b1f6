/*
 * Wraps AppLog and GameReportHelper behind a static flag. init builds an InitConfig and starts
 * AppLog once, and every other method reports only after that. Activity resume and pause go to
 * AppLog, while register, login, purchase, role and level events go through GameReportHelper.
 */
package com.galtenix.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class TouTiao {
    private static final String TAG = "XiaFeng#TouTiao";
    private static Boolean TT_init = false;

    /**
     * The parameters come channel first, then app ID, while InitConfig takes the app ID first.
     */
    public static void init(Context context, String Channel, String Appid) {
        if (!TT_init) {
            LogUtils.i("TouTiao init");
            // 组装“头条统计”需要使用的配置类
            InitConfig config = new InitConfig(Appid, Channel);
            config.setUriConfig(0);
            config.setEnablePlay(true); // play模块的总开关
            config.setAutoStart(true);
            // SDK log output is forwarded to Log.d under TAG, with the throwable if there is one.
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable thr) {
                    Log.d(TAG, msg, thr);
                }
            });

            // 初始化
            AppLog.init(context, config);
            TT_init = true;
        }
    }

    public static void onResume(Activity activity) {
        if (TT_init) {
            LogUtils.i("TouTiao onResume");
            AppLog.onResume(activity);
        }
    }

    public static void onPause(Activity activity) {
        if (TT_init) {
            LogUtils.i("TouTiao onPause");
            AppLog.onPause(activity);
        }
    }

    public static void setRegister(String method) {
        if (TT_init) {
            LogUtils.i("TouTiao setRegister");
            GameReportHelper.onEventRegister(method, true);
        }
    }

    public static void setPurchase(boolean is_success, int currencyAmount) {
        if (TT_init) {
            LogUtils.i("TouTiao setPurchase");
            // Reports one item with empty name, type and ID fields and the currency symbol ¥;
            // collection sends the untiered integer part here, such as 10 for 10.5.
            GameReportHelper.onEventPurchase("", "", "", 1, "", "¥", is_success, currencyAmount);
        }
    }

    public static void setLogin(String method, String userID) {
        if (TT_init) {
            LogUtils.i("TouTiao setLogin");
            // When this user-data flag is on, a register event goes out before every login event,
            // so one login produces both.
            if (SDKUtils.sSDKUserData.isUploadRegisterEventWhenLogin()) {
                GameReportHelper.onEventRegister(method, true);
            }
            GameReportHelper.onEventLogin(method, true);
        }
    }

    /**
     * Only logs; no event is sent.
     */
    public static void setLogout() {
        if (TT_init) {
            LogUtils.i("TouTiao setLogout");
        }
    }

    public static void setCreateGameRole(String roleId) {
        if (TT_init) {
            LogUtils.i("TouTiao setCreateGameRole");
            GameReportHelper.onEventCreateGameRole(roleId);
        }
    }

    public static void setUpdateLevel(String roleLevel) {
        if (TT_init) {
            LogUtils.i("TouTiao setUpdateLevel");
            // Integer.valueOf throws NumberFormatException for a non-numeric level, and nothing
            // here catches it.
            GameReportHelper.onEventUpdateLevel(Integer.valueOf(roleLevel));
        }
    }
}
