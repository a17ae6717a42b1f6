/*
 * Fans each app event out to the attribution wrappers in this package. Each wrapper ignores calls
 * until its own init has run, so events reach only the SDKs that were started. Different events go
 * to different subsets of wrappers. Pay amounts are first rounded up to a fixed price tier for all
 * but TouTiao.
 */
package com.galtenix.sdk.plugin;

import android.app.Activity;

import com.galtenix.sdk.util.LogUtils;

public class collection {
    public static void onAppActive() {
        KuaiShou.onAppActive();
    }

    /***
     * 登录接口
     *
     * @param :LoginType 登录方式
     * @param :userName  账号
     * @param :userID    用户ID
     */
    public static void setLogin(String LoginType, String userName, String userID) {
        // GDT and trackingIO receive userName; TouTiao receives userID.
        GDT.setLogin(LoginType, userName);
        TouTiao.setLogin(LoginType, userID);
        trackingIO.setLogin(LoginType, userName);
        BaiDu.setLogin();
    }

    /***
     * 用户注册触发接口
     *
     * @param :RegisterType 注册类型
     * @param :userName  账号
     */
    public static void setRegister(String RegisterType, String userName) {
        GDT.setRegister(RegisterType);
        TouTiao.setRegister(RegisterType);
        trackingIO.setRegister(userName);
        GISM.onRegisterEvent(true, RegisterType);
        KuaiShou.onRegister();
        BaiDu.setRegister();
    }

    /**
     * Only GISM hears about failed registrations; the flag picks which fixed register type string
     * is reported.
     */
    public static void setRegisterFailed(boolean isFastRegister) {
        if (isFastRegister) {
            GISM.onRegisterEvent(false, "xuanyou");
        } else {
            GISM.onRegisterEvent(false, "xuanyouPhone");
        }
    }

    /***
     * 登出接口
     *
     * @param : userName 登出的账号
     */
    public static void setLogout(String userName) {
        TouTiao.setLogout();
    }

    /***
     * 支付完成的调用接口
     *
     * @param :content_name 商品名称
     * @param :payment_channel 支付通道
     * @param :is_success 是否支付成功
     * @param :currency_amount  支付的金额
     * @param :userOrderId  订单号
     */
    public static void setPurchase(String content_name, String payment_channel, boolean is_success, int currency_amount, String userOrderId) {
        // Only trackingIO receives this event; userOrderId becomes its order ID, and
        // currency_amount is passed unchanged.
        trackingIO.setPurchase(content_name, userOrderId, currency_amount);
    }

    public static void setPay(boolean isPaySuccess, String payAmount) {
        LogUtils.i("setPay#payAmount: " + payAmount);
        try {
            // A null or non-numeric string makes Float.valueOf throw before any wrapper is called;
            // the catch below swallows it.
            float money = Float.valueOf(payAmount);
            money = dealWithAmount(money);
            GISM.onPayEvent(isPaySuccess, money);
            KuaiShou.onPayEvent(money);
            GDT.setPay(isPaySuccess, money);
            // TouTiao gets the raw parsed amount truncated to int, not the tier: for "10.5" GISM
            // and KuaiShou get 30, GDT and BaiDu send 3000, and TouTiao gets 10.
            TouTiao.setPurchase(isPaySuccess, (int) Float.valueOf(payAmount).floatValue());
            BaiDu.setPay(money);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static float dealWithAmount(float payAmount) {
        // 向上取到固定的充值档位
        if (0 < payAmount && payAmount <= 6) {
            payAmount = 6;
        } else if (6 < payAmount && payAmount <= 30) {
            payAmount = 30;
        } else if (30 < payAmount && payAmount <= 68) {
            payAmount = 68;
        } else if (68 < payAmount && payAmount <= 98) {
            payAmount = 98;
        } else if (98 < payAmount && payAmount <= 128) {
            payAmount = 128;
        } else if (128 < payAmount && payAmount <= 198) {
            payAmount = 198;
        } else if (198 < payAmount && payAmount <= 328) {
            payAmount = 328;
        } else if (payAmount > 328) {
            payAmount = 648;
        }

        return payAmount;
    }

    public static void onResume(Activity activity) {
        GDT.onResume();
        GISM.onLaunchApp();
        KuaiShou.onResume(activity);
        TouTiao.onResume(activity);
    }

    public static void onPause(Activity activity) {
        KuaiShou.onPause(activity);
        TouTiao.onPause(activity);
    }

    /**
     * Only type 0 (create role) and type 2 (upgrade) send events, and other types are ignored; for
     * type 2, a non-numeric roleLevel throws NumberFormatException out of this method before any
     * wrapper is called.
     */
    public static void setUserInfo(int type, String serverId, String roleId, String roleName, String roleLevel) {
        /**
         * type
         * 0:创建角色
         * 2:升级
         */
        if (type == 0) {
            GISM.onRoleEvent();
            KuaiShou.onGameCreateRole(roleName);
            TouTiao.setCreateGameRole(roleId);
        }

        if (type == 2) {
            GISM.onUpgradeEvent(Integer.valueOf(roleLevel));
            KuaiShou.onGameUpgradeRole(Integer.valueOf(roleLevel));
            TouTiao.setUpdateLevel(roleLevel);
        }
    }

    public static void SplashOnRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Only BaiDu receives permission results, and only after BaiDu.init.
        BaiDu.onRequestPermissionsResult(requestCode, permission, grantResults);
    }

    public static void MainOnRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {

    }

    /**
     * Calling this before BaiDu.init has no effect and is not remembered.
     */
    public static void agreePrivacy() {
        BaiDu.agreePrivacy();
    }
}
