/*
 * Wraps GDTAction and ActionUtils behind a static flag, so init runs once and each report method
 * is a no-op until it has.
 */
package com.galtenix.sdk.plugin;

import android.content.Context;

import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.galtenix.sdk.util.LogUtils;

public class GDT {
    private static Boolean GDT_init = false;
    private static final String DEFAULT_VALUE = "SPACE";

    public static void init(Context context, String USER_ACTION_SET_ID, String APP_SECRET_KEY, String APP_CHANNEL) {
        if (!GDT_init) {
            // The literal "SPACE" in either credential is replaced by an empty string before it
            // reaches GDTAction.init.
            if (USER_ACTION_SET_ID.equals(DEFAULT_VALUE))USER_ACTION_SET_ID = "";
            if (APP_SECRET_KEY.equals(DEFAULT_VALUE))APP_SECRET_KEY = "";
            // Logs the set ID and channel, not the key.
            LogUtils.d("GDT init : " + USER_ACTION_SET_ID + " : " + APP_CHANNEL);
            GDTAction.init(context, USER_ACTION_SET_ID, APP_SECRET_KEY, APP_CHANNEL);
            GDT_init = true;
        }
    }

    public static void onResume() {
        if (GDT_init) {
            LogUtils.i("GDT onResume");
            // Each call reports one START_APP action.
            GDTAction.logAction("START_APP");
        }
    }

    public static void setRegister(String registerType) {
        if (GDT_init) {
            LogUtils.i("GDT setRegister");
            ActionUtils.onRegister(registerType, true);
        }
    }

    public static void setLogin(String LoginType, String userName) {
        if (GDT_init) {
            LogUtils.i("GDT setLogin");
            GDTAction.setUserUniqueId(userName);
            ActionUtils.onLogin(LoginType, true);
        }
    }

    public static void setPay(boolean isPaySuccess, float payAmount) {
        if (GDT_init) {
            LogUtils.i("GDT setPay");
            // Reports one item in CNY with the amount times one hundred, truncated to int, so 30
            // becomes 3000; the name, type and ID fields are empty strings.
            ActionUtils.onPurchase("", "", "", 1, "", "CNY", (int) (payAmount * 100), isPaySuccess);
        }
    }
}
