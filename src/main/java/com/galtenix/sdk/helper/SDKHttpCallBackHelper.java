/*
 * Turns the results of the register, bind-phone, password-reset, account-query, customer-service
 * and send-code HTTP requests into toasts, SDK state and screen changes. Each public callback
 * first checks the transport result code (0 means the request completed). It then parses the body
 * as JSON and branches on its "ret" field, where 0 means success and any other value is shown to
 * the user along with "msg". On register and reset success the credentials are saved locally, and
 * after a one-second delay a login request is sent through the supplied fragment, so those flows
 * chain into login. The send-code path disables the send button and runs one countdown timer held
 * by the singleton, which re-enables the button when it ends.
 */
package com.galtenix.sdk.helper;

import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.dialog.LoadWaitDialog;
import com.galtenix.sdk.ui.fragment.ContactGMFragment;
import com.galtenix.sdk.ui.fragment.FindAccountFragment;
import com.galtenix.sdk.ui.fragment.FindPasswordFragment;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKHttpCallBackHelper {

    /**
     * Created on the first getInstance call and then reused, so every screen that sends a code
     * shares the one mCountDownTimer below.
     */
    private static SDKHttpCallBackHelper sSDKHttpCallBackHelper;
    /**
     * The running send-code countdown, or null when none is running. codeCountdown cancels any
     * earlier timer before starting a new one, so at most one countdown updates a button at a
     * time.
     */
    private CountDownTimer mCountDownTimer;

    private SDKHttpCallBackHelper(){

    }

    public static SDKHttpCallBackHelper getInstance() {
        if(sSDKHttpCallBackHelper == null) {
            sSDKHttpCallBackHelper = new SDKHttpCallBackHelper();
        }
        return sSDKHttpCallBackHelper;
    }

    /**
     * Delegates with isFastReg false, so the event is reported under the phone-registration tag
     * and no screenshot is taken.
     */
    public void registerCallback(int result, String resultStr, FragmentActivity activity, BaseFragment fragment, String username, String password) {
        registerCallback(result, resultStr, activity, fragment, username, password, false);
    }

    /**
     * result is the transport status and resultStr is either the response body or the error text.
     * Every failure path reports collection.setRegisterFailed with the same isFastReg flag, while
     * success continues into an automatic login instead of returning anything.
     */
    public void registerCallback(int result, String resultStr, FragmentActivity activity, BaseFragment fragment, String username, String password, boolean isFastReg) {
        if (result == 0) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                // getInt throws JSONException when "ret" is absent; that lands in the catch below
                // and still counts as a failed registration.
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    ToastUtils.showShort("注册成功");
                    // Records the new account as the current user and marks registration as done
                    // in the shared user data before the delayed login.
                    SDKUtils.sSDKUserData.setCurUserName(username);
                    SDKUtils.sSDKUserData.setCurPassword(password);
                    SDKUtils.sSDKUserData.setRegisterState(true);
                    // 注册成功后数据库内信息更新
                    SDKDBUtils.getInstance().saveUserData(activity, username, password);
                    // Fast registration reports under one tag and also takes a screenshot of the
                    // activity. Phone registration only reports under the other tag.
                    if (isFastReg) {
                        collection.setRegister("xuanyou", username);
                        SDKUtils.screenshot(activity);
                    } else {
                        collection.setRegister("xuanyouPhone", username);
                    }
                    // 延时1秒执行登陆操作
                    LoadWaitDialog.show(activity, "登录中...");
                    // The no-argument Handler binds to the calling thread's Looper, so this
                    // callback must run on a thread that has one, normally the main thread. The
                    // Runnable then runs on that thread after 1000 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String url = SDKGetUrlHelper.getLoginUrl(username, password);
                            LogUtils.i("login:" + username);
                            // The login result comes back through the fragment's own request
                            // handling under REQUEST_TYPE_LOGIN. The wait dialog shown above is
                            // not dismissed here.
                            fragment.httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, url);
                        }
                    }, 1000);
                } else {
                    // If "msg" is missing, getString throws; the catch still reports the failure.
                    ToastUtils.showShort("注册失败：" + jsonObject.getString("msg"));
                    collection.setRegisterFailed(isFastReg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                collection.setRegisterFailed(isFastReg);
            }
        } else {
            // A non-zero result means the request itself did not complete, and resultStr is shown
            // as the reason.
            ToastUtils.showShort("注册失败 " + resultStr);
            collection.setRegisterFailed(isFastReg);
        }
    }

    /**
     * Every outcome is reported to SDKManager.sBindPhoneCallback, so it must be set before this
     * runs or the call throws a NullPointerException.
     */
    public void bindPhoneCallback(int result, String resultStr, FragmentActivity activity) {
        if (result == 0) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    // The phone number sits two levels deep, in data.data. JsonUtils reads the
                    // outer "data" as a string and then reads the inner "data" field from that
                    // string.
                    String data = JsonUtils.getString(resultStr, "data");
                    String phoneNumber = JsonUtils.getString(data, "data");
                    ToastUtils.showShort("绑定成功");
                    SDKUtils.sSDKUserData.setBindPhoneState(true);
                    SDKManager.sBindPhoneCallback.onSuccess("绑定成功", phoneNumber);
                    // The activity is closed only after the listener has received the bound
                    // number.
                    activity.finish();
                } else {
                    ToastUtils.showShort("操作失败：" + jsonObject.getString("msg"));
                    SDKManager.sBindPhoneCallback.onFailed("绑定失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                SDKManager.sBindPhoneCallback.onFailed("绑定失败");
            }
        } else {
            ToastUtils.showShort("绑定失败");
            SDKManager.sBindPhoneCallback.onFailed("绑定失败");
        }
    }

    /**
     * password is the new password the user entered; the username comes from the server in
     * data.user_name. The failure branches only show a toast or print the error, and no listener
     * is told.
     */
    public void resetPwdCallback(int result, String resultStr, FragmentActivity activity, BaseFragment fragment, String password) {
        if (result == 0) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    final JSONObject data = jsonObject.getJSONObject("data");
                    // If user_name is missing, a generic reset-failed toast is shown and no login
                    // is attempted.
                    if (data.has("user_name") && data.getString("user_name") != null) {
                        ToastUtils.showShort("重置成功");
                        String username = data.getString("user_name");
                        // 更新数据库内用户记录数据
                        SDKDBUtils.getInstance().saveUserData(activity, username, password);
                        // 修改记住的帐号
                        FindPasswordFragment.sUsername = username;
                        LoadWaitDialog.show(activity, "登录中...");
                        // 延时1秒执行登陆操作
                        Handler handler = new Handler();
                        // Same delayed auto-login as registration: the credentials are already
                        // saved and the wait dialog is up, and after 1000 ms a login request goes
                        // out through the fragment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String url = SDKGetUrlHelper.getLoginUrl(username, password);
                                LogUtils.i("login:" + username);
                                fragment.httpRequest(SDKConstants.REQUEST_TYPE_LOGIN, url);
                            }
                        }, 1000);
                    } else {
                        ToastUtils.showShort("重置失败");
                    }
                } else {
                    ToastUtils.showShort("重置失败：" + jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                // A parse error here is only printed; the user sees no toast.
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort("重置失败");
        }
    }

    /**
     * On success, fills the static FindAccountFragment.sDeviceHistoryAccountList and only then
     * opens that fragment, so the list is set before the fragment exists.
     */
    public void queryAccountCallback(int resultCode, String resultStr, BaseFragment fragment) {
        if (resultCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    // A missing "data" key shows the "no records" toast. If "data" exists but is
                    // not an array, getJSONArray throws and the catch only prints the error.
                    if (jsonObject.has("data") && jsonObject.getJSONArray("data") != null) {
                        // A new list is created on each successful query, so entries from an
                        // earlier query do not carry over.
                        FindAccountFragment.sDeviceHistoryAccountList = new ArrayList<>();
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int j = 0; j < data.length(); j++) {
                            JSONObject object = data.getJSONObject(j);
                            // get throws if any of these four fields is missing, which ends the
                            // loop in the catch. The list then holds only the entries parsed so
                            // far, and no fragment is opened.
                            String account = object.get("user_name").toString();
                            String bindPhoneNumber = object.get("user_phone").toString();
                            String lastLoginTime = object.get("last_login_time").toString();
                            // The app_id value is stored as the last-login game name.
                            String lastLoginGameName = object.get("app_id").toString();
                            FindAccountFragment.sDeviceHistoryAccountList.add(new DeviceLoginedAccount(account, bindPhoneNumber, lastLoginTime, lastLoginGameName));
                        }
                        // The container id is looked up by resource name at runtime through
                        // ResourceUtils.
                        fragment.openFragment(ResourceUtils.getIdByName("xf_fragment"), new FindAccountFragment());
                    } else {
                        ToastUtils.showShort("没有记录");
                    }
                } else {
                    ToastUtils.showShort("查询失败");
                    LogUtils.i("查询失败:" + jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort("查询失败");
            LogUtils.i("查询失败 " + resultStr);
        }
    }

    /**
     * Works like the account query: it stores a CustomerServeiceInfo in a static field on
     * ContactGMFragment and then opens that fragment.
     */
    public void customerServiceCallback(int resultCode, String resultStr, BaseFragment fragment) {
        if (resultCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    if (jsonObject.has("data") && jsonObject.getJSONObject("data") != null) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // All four keys must be present. If any is missing, the screen is not
                        // opened and only a log line is written, with no toast.
                        if (data.has("official_website") && data.getString("official_website") != null
                                && data.has("phone_number") && data.getString("phone_number") != null
                                && data.has("qq") && data.getString("qq") != null
                                && data.has("wechat_official_account") && data.getString("wechat_official_account") != null) {
                            String webSite = data.getString("official_website");
                            String phoneNumber = data.getString("phone_number");
                            String qq = data.getString("qq");
                            String weChatAccount = data.getString("wechat_official_account");
                            ContactGMFragment.sCustomerServerInfo = new CustomerServeiceInfo(webSite, phoneNumber, qq, weChatAccount);
                            fragment.openFragment(ResourceUtils.getIdByName("xf_fragment"), new ContactGMFragment());
                        } else {
                            LogUtils.i("login callback data arg empty!");
                        }
                    } else {
                        LogUtils.i("customer service data empty!");
                    }
                } else {
                    ToastUtils.showShort("请求失败" + jsonObject.getString("msg"));
                    LogUtils.i("请求失败:" + jsonObject.getString("msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort("请求失败");
            LogUtils.i("请求失败 " + resultStr);
        }
    }

    /**
     * On success the button is disabled and the countdown starts. On any failure the button is
     * left as it was, so the user can retry at once.
     */
    public void sendVerifyCodeCallback(int resultCode, String resultStr, FragmentActivity activity, Button sendCode) {
        if (resultCode == 0) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                int retCode = jsonObject.getInt("ret");
                if (retCode == 0) {
                    ToastUtils.showShort("发送成功");
                    getPhoneCodeAllow(false, activity, sendCode);
                } else {
                    ToastUtils.showLong("发送失败：" + jsonObject.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showShort("获取失败");
        }
    }

    // ---------------------------发送验证码按钮倒计时---------------------------
    private void getPhoneCodeAllow(Boolean allow, FragmentActivity activity, Button btnSendCode) {
        // allow false locks the button, switches it to the sent colour and background, and starts
        // the countdown. allow true restores the enabled look and is reached from the timer's
        // onFinish.
        if (!allow) {
            btnSendCode.setEnabled(false);
            btnSendCode.setTextColor(activity.getResources().getColor(ResourceUtils.getColorIdByName("xfgame_text_272727")));
            btnSendCode.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableIdByName("xfgame_button_background_code_sended")));
            codeCountdown(activity, btnSendCode);
        } else {
            btnSendCode.setEnabled(true);
            btnSendCode.setTextColor(activity.getResources().getColor(ResourceUtils.getColorIdByName("xfgame_text_AAAAAA")));
            btnSendCode.setBackground(activity.getResources().getDrawable(ResourceUtils.getDrawableIdByName("xfgame_button_background_code_send")));
        }
    }

    private void codeCountdown(final FragmentActivity activity, final Button sendCode) {
        cancelTimer();
        // The total length in milliseconds comes from SDKConfig.SEND_VERIFY_CODE_INTERVAL, with a
        // tick every 1000 ms.
        mCountDownTimer = new CountDownTimer(SDKConfig.SEND_VERIFY_CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so with 59,400 ms left the button shows
                // "(59) ".
                String seconds = (millisUntilFinished / 1000) + "";
                String countdown = "(" + seconds + ") ";
                sendCode.setText(countdown);
            }

            @Override
            public void onFinish() {
                // The label is restored before the button is re-enabled. Until the timer finishes
                // or cancelTimer runs, it keeps references to the activity and the button.
                sendCode.setText(activity.getResources().getString(ResourceUtils.getStringIdByName("xfgame_get_verification_code")));
                getPhoneCodeAllow(true, activity, sendCode);
            }
        }.start();
    }

    /**
     * Does nothing when no timer is running; when a timer is running, it is stopped and the field
     * cleared so a later countdown starts fresh.
     */
    public void cancelTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
