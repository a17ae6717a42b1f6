/*
 * Handles the server's reply to a login request and decides what the user sees next. The four
 * public entry points differ only in whether a fragment is passed and whether the login counts as
 * a phone login, and all of them delegate to the private login method. That method parses ret, msg
 * and data from the JSON reply. It writes the user id, session and real-name flags into the shared
 * SDKUtils.sSDKUserData and SDKUtils.sSDKInfo, and stores or clears the phone-login values in the
 * "yyUtils" preferences. It then picks one outcome: the certification screen, an anti-addiction
 * toast with a data reset, or the no-argument login() callback, optionally followed by the
 * bind-phone screen.
 */
package com.galtenix.sdk.module;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.galtenix.sdk.bean.LoginData;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.fragment.BindPhoneFragment;
import com.galtenix.sdk.ui.fragment.CertificationFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * description: 登录模块
 *
 */
public class LoginModule {

    /**
     * Entry without a fragment for account logins; because isPhone is false, the account and
     * password are saved through SDKDBUtils on success.
     */
    public static void autoCallback(int status, String result, Activity activity, String account, String password) {
        login(status, result, activity, null, account, password, false);
    }

    /**
     * Entry without a fragment for phone logins; the password argument is never stored, because
     * the phone branch sets the current password to "1000".
     */
    public static void phoneAutoCallback(int status, String result, Activity activity, String account, String password) {
        login(status, result, activity, null, account, password, true);
    }

    /**
     * Phone-login entry with a fragment, so on success the certification or bind-phone screen
     * replaces the fragment's content instead of starting SDKActivity.
     */
    public static void smsCallback(int status, String result, FragmentActivity activity, BaseFragment fragment, String account, String password) {
        login(status, result, activity, fragment, account, password, true);
    }

    /**
     * Account-login entry with a fragment; with no screen to show after success, the passed
     * activity is finished.
     */
    public static void callback(int status, String result, FragmentActivity activity, BaseFragment fragment, String account, String password) {
        login(status, result, activity, fragment, account, password, false);
    }

    /**
     * isPhone marks phone logins. Empty data, or a missing user_id or session_id, only logs, so no
     * callback fires and the screen stays as is.
     */
    private static void login(int status, String result, Activity activity, BaseFragment fragment, String account, String password, boolean isPhone) {
        // A nonzero status means the request itself failed; only a short toast is shown, and
        // unlike the ret failure branch no login screen is reopened.
        if (status != 0) {
            ToastUtils.showShort("登录失败");
        } else {
            // Any exception from parsing or from the later steps is caught and printed, so the
            // fields already set on sSDKUserData before the throw stay set.
            try {
                //解析登录数据
                String ret = JsonUtils.getString(result, "ret");
                String msg = JsonUtils.getString(result, "msg");
                String data = JsonUtils.getString(result, "data");
                // Only ret "0" counts as success; any other value goes to the failure branch,
                // which shows msg.
                if ("0".equals(ret)) {
                    if (Utils.isSpace(data)) {
                        LogUtils.i("login data empty!");
                    } else {
                        String userId = JsonUtils.getString(data, "user_id");
                        String session = JsonUtils.getString(data, "session_id");
                        String extUserId = JsonUtils.getString(data, "ext_user_id");
                        String gameUserId = JsonUtils.getString(data, "user_unique_id");
                        // ext_user_id and user_unique_id are optional: the first only replaces the
                        // reported id in login(), and the second only decides the register-event
                        // flag.
                        if (Utils.isSpace(userId) || Utils.isSpace(session)) {
                            LogUtils.i("login data leak!");
                        } else {
                            //更新基础信息
                            SDKUtils.sSDKUserData.setCurUserId(userId);
                            SDKUtils.sSDKUserData.setSessionId(session);
                            // The account typed by the user becomes the current user name; login()
                            // reads it back for the day's login record and for
                            // collection.setLogin.
                            SDKUtils.sSDKUserData.setCurUserName(account);
                            SDKUtils.sSDKUserData.setCurExtUserId(extUserId);

                            //判断是否需要上传注册
                            SDKUtils.sSDKUserData.setUploadRegisterEventWhenLogin(!Utils.isSpace(gameUserId));

                            //手机登录 密码固定为 1000
                            if (isPhone) {
                                //登录数据
                                String aliveId = JsonUtils.getString(data, "alive_id");
                                String userName = JsonUtils.getString(data, "user_name");
                                // Phone values are stored only when both alive_id and user_name
                                // came back; otherwise the previously stored ones stay and only
                                // the password is set.
                                if (!Utils.isSpace(aliveId) && !Utils.isSpace(userName)) {
                                    //保存登录数据
                                    SPUtils.getInstance("yyUtils").put("alive_id", aliveId);
                                    SPUtils.getInstance("yyUtils").put("phone_number", account);
                                    SPUtils.getInstance("yyUtils").put("phone_user_name", userName);

                                    //更新sSDKInfo
                                    SDKUtils.sSDKInfo.setAliveId(aliveId);
                                    SDKUtils.sSDKInfo.setLastPhoneNumber(account);
                                    SDKUtils.sSDKInfo.setPhoneLoginUserName(userName);
                                }
                                SDKUtils.sSDKUserData.setCurPassword("1000");
                            } else {
                                //清除登录数据
                                SPUtils.getInstance("yyUtils").remove("alive_id");
                                SPUtils.getInstance("yyUtils").remove("phone_number");
                                SPUtils.getInstance("yyUtils").remove("phone_user_name");

                                //更新sSDKInfo
                                SDKUtils.sSDKInfo.setAliveId("");
                                SDKUtils.sSDKInfo.setLastPhoneNumber("");
                                SDKUtils.sSDKInfo.setPhoneLoginUserName("");

                                // An account login empties the phone-login values in both the
                                // preferences and sSDKInfo before the account and password are
                                // stored.
                                SDKUtils.sSDKUserData.setCurPassword(password);

                                //保存账号密码
                                SDKDBUtils.getInstance().saveUserData(activity, account, password, true);
                            }

                            // CertificationModule.shutdown is called before the certification
                            // flags from this reply are stored into sSDKUserData.
                            CertificationModule.shutdown();

                            // These strings are passed to the setters as received; the matching
                            // boolean getters are read in the branch below and in
                            // isShowCertificationState.
                            String isOpenAuth = JsonUtils.getString(data, "is_fcm");
                            String checkAuth = JsonUtils.getString(data, "check_auth");
                            String loginAuth = JsonUtils.getString(data, "login_auth");
                            String payAuth = JsonUtils.getString(data, "pay_auth");
                            String againAuth = JsonUtils.getString(data, "again_auth");
                            String authText = JsonUtils.getString(data, "auth_text");
                            String onlineText = JsonUtils.getString(data, "online_text");

                            SDKUtils.sSDKUserData.setOpenRealNameCertification(isOpenAuth);
                            SDKUtils.sSDKUserData.setRealNameCertificationState(checkAuth);
                            SDKUtils.sSDKUserData.setShowLoginCertification(loginAuth);
                            SDKUtils.sSDKUserData.setShowPayCertification(payAuth);
                            SDKUtils.sSDKUserData.setShowCertificationAgain(againAuth);
                            SDKUtils.sSDKUserData.setAntiAddictionText(authText);
                            SDKUtils.sSDKUserData.setOnlineText(onlineText);

                            String age = JsonUtils.getString(data, "age");
                            // age is only written when present, so a reply without it keeps the
                            // age left from before.
                            if (!Utils.isSpace(age)) {
                                //设置用户实名注册时年龄
                                SDKUtils.sSDKUserData.setAge(age);
                            }

                            //是否绑定手机
                            String isBindPhone = JsonUtils.getString(data, "is_bindphone");
                            // Only "1" marks the phone as bound and any other present value marks
                            // it unbound; a missing field leaves the earlier state.
                            if (!Utils.isSpace(isBindPhone)) {
                                SDKUtils.sSDKUserData.setBindPhoneState("1".equals(isBindPhone));
                            }

                            //优先级 实名认证弹出 绑定手机弹出 直接登录
                            if (isShowCertificationState(account)) {
                                //认证界面显示后 需要记录认证当天显示
                                SDKUtils.isDaysFirstShowAuth(account);
                                // A null fragment means an Activity-only entry, so SDKActivity is
                                // opened on the certification screen.
                                if (fragment == null) {
                                    //开启 SDKActivity
                                    SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_CERTIFICATION;
                                    // sActivityType is set first because the Intent carries no
                                    // extras, so this shared static is what tells SDKActivity
                                    // which screen to open.
                                    activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
                                } else {
                                    //传入fragment 替换显示 认证界面
                                    fragment.replaceFragment(ResourceUtils.getIdByName("xf_fragment"), new CertificationFragment());
                                }
                            } else {
                                // Reached when the certification screen is not shown. If the
                                // switch is on, the account counts as certified and anti-addiction
                                // text exists, the text is shown and the user data reset, so no
                                // login callback fires.
                                if (SDKUtils.sSDKUserData.isOpenRealNameCertification() && SDKUtils.sSDKUserData.isRealNameCertificationState() &&
                                        !Utils.isSpace(SDKUtils.sSDKUserData.getAntiAddictionText())) {
                                    //提示防沉迷文案 并重置用户数据
                                    ToastUtils.showLong(SDKUtils.sSDKUserData.getAntiAddictionText());
                                    SDKUtils.sSDKUserData.resetData();
                                } else {
                                    //是否弹出绑定手机界面
                                    boolean showBindPhone = isShowBindPhone(account);
                                    //回调登录结果
                                    login();
                                    // login() has already fired the callback here, so the
                                    // bind-phone screen opens after the game has been told about
                                    // the login.
                                    if (showBindPhone) {
                                        //显示绑定手机界面
                                        if (fragment == null) {
                                            //开启 SDKActivity
                                            SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_BIND_PHONE;
                                            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
                                        } else {
                                            fragment.replaceFragment(ResourceUtils.getIdByName("xf_fragment"), new BindPhoneFragment());
                                        }
                                    } else {
                                        //绑定手机界面不显示
                                        if (fragment != null) {
                                            // With a fragment and no bind-phone screen, the
                                            // hosting activity is finished; without a fragment the
                                            // caller's activity is left open.
                                            activity.finish();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    //失败，显示错误信息
                    ToastUtils.showShort("登录失败：" + msg);
                    // Only Activity-only entries reopen SDKActivity, on the login screen. It is
                    // started from SDKManager's activity, not the passed one.
                    if (fragment == null) {
                        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
                        SDKManager.getActivity().startActivity(new Intent(SDKManager.getActivity().getBaseContext(), SDKActivity.class));
                    }
                }
            } catch (Exception e) {
                // Only the stack trace is printed here; the user gets no toast for these errors.
                e.printStackTrace();
            }
        }
    }

    //根据条件判断是否弹出绑定手机页面
    public static boolean isShowBindPhone(String username) {
        // The checks run in order, and the first that matches returns false. Example: switch on,
        // phone unbound, not in register state, same-day switch off and already logged in today
        // gives false; the same user's first login of the day gives true. Because of
        // short-circuiting, SDKUtils.isDaysFirstLogin is reached only when the first two
        // conditions on that line hold.
        if (!SDKUtils.sSDKUserData.isShowBindPhone()) {
            //开关未打开 不展示
            return false;
        } else if (SDKUtils.sSDKUserData.isBindPhoneState()) {
            //已绑定手机 不展示
            return false;
        } else if (SDKUtils.sSDKUserData.isRegisterState() && !SDKUtils.sSDKUserData.isShowBindPhoneRegister()) {
            //注册状态 开关关闭时
            return false;
        } else if (!SDKUtils.sSDKUserData.isRegisterState() && !SDKUtils.sSDKUserData.isShowBindPhoneWhenSameDayClose() && !SDKUtils.isDaysFirstLogin(username)) {
            //非注册状态 开关关闭 且 非当天第一次登陆
            return false;
        }
        // Reached only when none of the exclusions above apply.
        return true;
    }

    //根据条件判断是否需要弹出认证界面
    private static boolean isShowCertificationState(String username) {
        //开关打开 + 未认证 + 登录认证 + （认证一直显示 || 当天第一次显示）
        return SDKUtils.sSDKUserData.isOpenRealNameCertification() && !SDKUtils.sSDKUserData.isRealNameCertificationState()
                && SDKUtils.sSDKUserData.isShowLoginCertification() && (SDKUtils.sSDKUserData.isShowCertificationAgain() || SDKUtils.isDaysFirstShowAuth(username));
    }

    //登录回调
    public static void login() {
        //非注册状态 记录当天登录
        if (!SDKUtils.sSDKUserData.isRegisterState()) {
            // Records today's login for the non-register case. Callers make the bind-phone check
            // before this, while it can still see the day's first login and the register state.
            SDKUtils.isDaysFirstLogin(SDKUtils.sSDKUserData.getCurUserName());
        }

        // data starts with the internal user id; the ext_user_id override further down only
        // changes the copy passed to the game.
        LoginData data = new LoginData();
        data.setUserId(SDKUtils.sSDKUserData.getCurUserId());
        data.setSessionId(SDKUtils.sSDKUserData.getSessionId());
        data.setBingPhone(SDKUtils.sSDKUserData.isBindPhoneState());
        data.setAge(SDKUtils.sSDKUserData.getAge());

        // Register state is cleared after every callback, so later checks treat this account as an
        // existing one.
        SDKUtils.sSDKUserData.setRegisterState(false);

        // collection.setLogin gets the internal user id, read before data is switched to
        // ext_user_id.
        collection.setLogin("xuanyou", SDKUtils.sSDKUserData.getCurUserName(), SDKUtils.sSDKUserData.getCurUserId());

        //ext_user_id 有值时 优先回调 ext_user_id
        if (!Utils.isSpace(SDKUtils.sSDKUserData.getCurExtUserId())) {
            // Example: with user_id "u1" and ext_user_id "e9", the game callback receives "e9"
            // while collection received "u1".
            data.setUserId(SDKUtils.sSDKUserData.getCurExtUserId());
        }

        //重置切换账号登录标记
        SDKUtils.sSDKInfo.setSwitchAccountLogin(false);

        // The game is notified last, after the register state and the switch-account flag have
        // been reset.
        SDKManager.loginCallback(data);
    }
}
