/*
 * Fetches SDK configuration from the server, making at most three attempts. Each call to start
 * counts one attempt, and each non-"0" ret or network failure calls start again. The fourth call
 * reports a "timeout" failure. A good reply fills SDKUtils state, and initCallback then marks init
 * as done, notifies SDKManager.sInitCallback and starts FloatWindowModule and OrderModule. A ret
 * of "0" with blank data fails at once without retrying.
 */
package com.galtenix.sdk.module;

import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.util.JsonUtils;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.http.HttpUtils;
import com.galtenix.sdk.util.http.Request;
import com.galtenix.sdk.util.http.Response;
import com.galtenix.sdk.util.http.ResponseCallback;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.json.JSONArray;
import org.json.JSONException;

/*****************************************************************
 * SDK初始化：拉取配置，失败时重试，超过次数后回调失败
 *****************************************************************/
public class InitConfigModule {
    /**
     * Calls one, two and three to start each send a request; the fourth reports "timeout".
     */
    private static final int MAX_INIT_TIME = 3;
    /**
     * Nothing in this class resets the counter, so once three attempts are used every later start
     * call reports a timeout at once.
     */
    private static int initTimes = 0;

    public static void start() {
        LogUtils.i("init time:" + initTimes);
        // Example: after three failures initTimes is 3, and the retry from the third failure takes
        // the else branch.
        if (initTimes < MAX_INIT_TIME) {
            initTimes = initTimes + 1;
            initConfig();
        } else {
            initCallback(false, "timeout");
        }
    }

    private static void initConfig() {
        // If init is already done, nothing is sent and no callback fires, but the attempt has
        // still been counted.
        if (!SDKUtils.sSDKInfo.isInit()) {
            String url = SDKGetUrlHelper.getInitConfigUrl();
            LogUtils.i("init url : " + url);
            Request request = Request.withUrl(url);
            HttpUtils.call(request, new ResponseCallback() {
                @Override
                public void onResponse(Response response) {
                    String result = response.getString();
                    String ret = JsonUtils.getString(result, "ret");
                    String data = JsonUtils.getString(result, "data");
                    if ("0".equals(ret)) {
                        if (Utils.isSpace(data)) {
                            LogUtils.i("init data empty!");
                            initCallback(false, "get config error");
                        } else {
                            // Null is returned when the key is absent. Entries go into a shared
                            // static collection, and a non-integer entry is skipped with a stack
                            // trace while the rest are still added.
                            JSONArray payTypeList = JsonUtils.getJSONArray(data, "pay_type_list", null);
                            if (payTypeList != null) {
                                for (int i = 0; i < payTypeList.length(); i++) {
                                    try {
                                        SDKUtils.sPayTypeSet.add(payTypeList.getInt(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            String show_bind_phone = JsonUtils.getString(data, "show_bind_phone");
                            // A present show_bind_phone object turns binding on and reads the
                            // "registered" and "login" flags; an absent one turns binding off.
                            if (!Utils.isSpace(show_bind_phone)) {
                                SDKUtils.sSDKUserData.setShowBindPhoneRegister(JsonUtils.getBoolean(show_bind_phone, "registered"));
                                SDKUtils.sSDKUserData.setShowBindPhoneWhenSameDayClose(JsonUtils.getBoolean(show_bind_phone, "login"));
                                SDKUtils.sSDKUserData.setShowBindPhone(true);
                            } else {
                                SDKUtils.sSDKUserData.setShowBindPhone(false);
                            }
                            String merchant_list = JsonUtils.getString(data, "merchant_list");
                            // The H5 URL is only replaced when merchant_list is present; otherwise
                            // the earlier value stays.
                            if (!Utils.isSpace(merchant_list)) {
                                SDKUtils.sSDKUserData.setWeChatH5Url(JsonUtils.getString(merchant_list, "url"));
                            }

                            // Stored unconditionally, even when blank; FloatWindowModule's path is
                            // built from this name when that class is first loaded.
                            SDKUtils.sSDKUserData.setFloatImage(JsonUtils.getString(data, "float_image"));
                            SDKUtils.sSDKUserData.setFloatUrl(JsonUtils.getString(data, "float_window_theme"));
                            SDKUtils.sSDKUserData.setFloatWidth(JsonUtils.getString(data, "float_window_width"));
                            String domain = JsonUtils.getString(data, "domain");
                            // Domains are only replaced when the domain object is present.
                            if (!Utils.isSpace(domain)) {
                                SDKUtils.sSDKUserData.setMainDomainName(JsonUtils.getString(domain, "domain_main"));
                                SDKUtils.sSDKUserData.setPayDomainName(JsonUtils.getString(domain, "domain_pay"));
                                SDKUtils.sSDKUserData.setFloatDomainName(JsonUtils.getString(domain, "domain_float"));
                                SDKUtils.sSDKUserData.setOtherDomainName(JsonUtils.getString(domain, "domain_gw1"));
                                SDKUtils.sSDKUserData.setLogDomainName(JsonUtils.getString(domain, "domain_log"));
                            }
                            String auto_protocol = JsonUtils.getString(data, "auto_protocol");
                            // Only an exact "0" turns default agreement off; a missing or any
                            // other value turns it on.
                            if ("0".equals(auto_protocol)) {
                                SDKUtils.sSDKInfo.setDefaultAgree(false);
                            } else {
                                SDKUtils.sSDKInfo.setDefaultAgree(true);
                            }

                            initCallback(true);
                        }
                    } else {
                        start();
                    }
                }

                @Override
                public void onFailed(Exception e) {
                    LogUtils.i("init onFailed : " + e.getMessage());
                    start();
                }
            });
        }
    }

    private static void initCallback(boolean isSuccess) {
        initCallback(isSuccess, "");
    }

    private static void initCallback(boolean isSuccess, String msg) {
        if (isSuccess) {
            // Setting init first makes any later initConfig call skip the request.
            SDKUtils.sSDKInfo.setInit(true);
            SDKManager.sInitCallback.onSuccess();

            // The float image download and the order module only start after a successful init.
            FloatWindowModule.init();
            OrderModule.start();
        } else {
            // For example, msg "timeout" gives "init failed, timeout", and a blank msg gives "init
            // failed".
            SDKManager.sInitCallback.onFailed(Utils.isSpace(msg) ? "init failed" : "init failed, " + msg);
        }
    }
}
