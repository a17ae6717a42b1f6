/*
 * Wraps BaiduAction behind a static flag: init starts it once, and every other method does nothing
 * until init has succeeded, so earlier calls are dropped, not queued.
 */
package com.galtenix.sdk.plugin;

import android.content.Context;

import com.baidu.mobads.action.BaiduAction;
import com.galtenix.sdk.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiDu {
    private static Boolean BaiDu_init = false;

    public static void init(Context context, String BAIDU_USER_ACTION_SET_ID, String BAIDU_APP_SECRET_KEY) {
        if (!BaiDu_init) {
            LogUtils.i("BaiDu init");
            // Clipboard use stays off at start-up; agreePrivacy is the only place shown that turns
            // it on.
            BaiduAction.enableClip(false);
            // Long.valueOf throws NumberFormatException for a non-numeric ID; the flag is set only
            // afterwards, so a failed init can be retried.
            BaiduAction.init(context, Long.valueOf(BAIDU_USER_ACTION_SET_ID), BAIDU_APP_SECRET_KEY);
            BaiDu_init = true;
        }
    }

    public static void agreePrivacy() {
        if (BaiDu_init) {
            BaiduAction.enableClip(true);
            BaiduAction.setPrivacyStatus(1);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (BaiDu_init) {
            LogUtils.i("BaiDu onRequestPermissionsResult");
            BaiduAction.onRequestPermissionsResult(requestCode, permission, grantResults);
        }
    }

    public static void setRegister() {
        if (BaiDu_init) {
            LogUtils.i("BaiDu setRegister");
            BaiduAction.logAction("REGISTER");
        }
    }

    public static void setLogin() {
        if (BaiDu_init) {
            LogUtils.i("BaiDu setLogin");
            BaiduAction.logAction("LOGIN");
        }
    }

    public static void setPay(float payAmount) {
        if (BaiDu_init) {
            LogUtils.i("BaiDu setPay");
            try {
                JSONObject jsonObject = new JSONObject();
                // Sends the amount times one hundred, truncated to int: 6 becomes 600, 648 becomes
                // 64800.
                jsonObject.put("purchase_money", (int) (payAmount * 100));
                BaiduAction.logAction("PURCHASE", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
