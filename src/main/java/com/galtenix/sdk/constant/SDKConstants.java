/*
 * Collects integer and string codes that tag SDK screens, network request kinds, payment channels
 * and verification-code purposes, plus a list of permissions. Each group is its own numbering
 * scheme, and values repeat across groups: for example, TO_MSG_LOGIN and
 * ACTIVITY_TYPE_FIND_PASSWORD are both 10. A code therefore only has meaning when it is compared
 * with others in its own group.
 */
package com.galtenix.sdk.constant;

import android.Manifest;

public class SDKConstants {
    public static final int ACTIVITY_TYPE_LOGIN = 0;
    public static final int ACTIVITY_TYPE_PAY = 1;             // 充值
    public static final int ACTIVITY_TYPE_FLOAT = 2;          // 浮窗
    public static final int ACTIVITY_TYPE_BIND_PHONE = 3;     // 完善用户信息
    public static final int ACTIVITY_TYPE_FAST_REGISTER = 4;    // 快速注册
    public static final int ACTIVITY_TYPE_CERTIFICATION = 5;  // 实名认证
    public static final int ACTIVITY_TYPE_PAY_CERTIFICATION = 6; // 支付实名认证
    public static final int ACTIVITY_TYPE_PHONE_LOGIN = 7; // 手机登录
    public static final int ACTIVITY_TYPE_PHONE_REGISTER = 8; // 手机注册
    public static final int ACTIVITY_TYPE_CONTACT_GM = 9; // 联系GM
    public static final int ACTIVITY_TYPE_FIND_PASSWORD = 10; // 找回密码
    public static final int ACTIVITY_TYPE_CERTIFICATION_FLOAT = 11; // 实名认证 悬浮框
    public static final int ACTIVITY_TYPE_OPEN_WENVIEW = 12; // 打开web页面
    /**
     * These three TO_ codes reuse 10 to 12 from the activity-type group above, so they must not be
     * passed where an activity type is expected.
     */
    public static final int TO_MSG_LOGIN = 10; // 绑定手机登录
    public static final int TO_FORGET_ACCOUNT = 11; // 找回密码
    public static final int TO_FAST_REGISTOR = 12; // 手机快速注册
    public static final String ORIENTATION_LANDSCAPE = "landscape";
    public static final String ORIENTATION_PORTRAIT = "portrait";
    public static final int REQUEST_TYPE_CONF = 0;
    public static final int REQUEST_TYPE_LOGIN = 1;
    public static final int REQUEST_TYPE_AUTO_REG = 2;
    public static final int REQUEST_TYPE_REGISTER = 3;
    public static final int REQUEST_TYPE_UPDATE = 4;
    public static final int REQUEST_TYPE_REPORT = 5;
    public static final int REQUEST_TYPE_CODE = 6;
    public static final int REQUEST_TYPE_PAY_ORDER = 7;
    public static final int REQUEST_TYPE_REAL_NAME = 8;
    public static final int REQUEST_TYPE_MSG_LOGIN = 9;
    /**
     * Equal to REQUEST_TYPE_MSG_LOGIN (both 9), so any comparison on request type treats these two
     * requests as the same kind.
     */
    public static final int REQUEST_TYPE_PHONE_AUTO_LOGIN = 9;
    public static final int REQUEST_TYPE_RESET_PWD = 10;
    public static final int REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT = 11; // 获取设备账号信息
    public static final int REQUEST_TYPE_CONTACT_GM_INFO = 12; // 获取联系GM信息
    public static final String PHONE_SYSTEM = "Android";
    public static final String CURRENCY_UNIT = "元";
    /**
     * Payment-channel codes are not sequential: they run 1 to 5, then 10, 11, 20, 21 and 40. They
     * therefore cannot index an array or be range-checked as one contiguous block.
     */
    public static final int PAY_TYPE_ALI = 1;
    public static final int PAY_TYPE_WEIXIN = 2;
    public static final int PAY_TYPE_UNION = 3;
    public static final int PAY_TYPE_OFFICIAL_WEIXIN = 4;
    public static final int PAY_TYPE_WEB_ALI = 5;
    public static final int PAY_TYPE_WEB_WEIXIN = 11;
    public static final int PAY_TYPE_YEEPAY_1 = 20;
    public static final int PAY_TYPE_YEEPAY_2 = 21;
    public static final int PAY_IAPP_PAY = 40;
    public static final int PAY_TYPE_HEEPAY = 10;
    public static final int NUMBER_PHONE_NUMBERS = 11;
    /**
     * These string codes name the purpose of a verification-code request. Unlike the integer
     * groups, they must be compared by content with equals, not with ==.
     */
    public static final String CODE_TYPE_NEW_RESET_PWD = "new_reset_pwd";
    public static final String CODE_TYPE_BIND_PHONE = "bind_phone";
    public static final String CODE_TYPE_REGISTER = "register";
    public static final String CODE_TYPE_SMS_LOGIN = "login";
    /**
     * Both entries are dangerous-level permissions, which on current Android must be granted by
     * the user at runtime rather than only declared in the manifest.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
