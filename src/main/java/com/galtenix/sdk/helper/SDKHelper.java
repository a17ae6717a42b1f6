/*
 * Runs a delayed automatic login. The login URL is built at once, a dialog is shown, and after
 * three seconds the dialog is dismissed and the GET is sent through SDKUtils.httpGet. The response
 * is routed back to LoginModule by request type. Between scheduling and the delayed run, the
 * pending username, password, URL and type live in the singleton's fields.
 */
package com.galtenix.sdk.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.handler.HttpHandler;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.AutoLoginDialog;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class SDKHelper {
    /**
     * Created lazily on the first getInstance call and then reused; its fields carry one pending
     * login at a time.
     */
    private static SDKHelper sSDKHelper;
    private String mUsername;
    private String mPassword;
    private String mURL;
    private int mType;

    /**
     * Static so that a new request can disconnect a previous one still in flight; it is cleared
     * when its response arrives.
     */
    private static SDKUtils.HttpCallback mHttpCallback = null;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the singleton, and the
     * delayed runnable runs there.
     */
    private Handler mHandler = new Handler();

    private SDKHelper() {
    }

    public static SDKHelper getInstance() {
        if (sSDKHelper == null) {
            sSDKHelper = new SDKHelper();
        }
        return sSDKHelper;
    }

    public void autoLogin(Activity activity, final String username, final String password) {
        if (SDKInputCheckHelper.checkNameAndPwd(username, password)) {
            mUsername = username;
            mPassword = password;
            // The URL, with its timestamp and token, is built now, three seconds before it is
            // sent.
            mURL = SDKGetUrlHelper.getLoginUrl(mUsername, mPassword);
            LogUtils.i("SDKHelper#autoLogin");
            mType = SDKConstants.REQUEST_TYPE_LOGIN;
            AutoLoginDialog.show(activity, username);
            mHandler.postDelayed(runnable, 3000);
        } else {
            // Credentials that fail the check open the login screen instead.
            SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
            activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
        }
    }

    /**
     * 本机号码一键注册或登录
     */
    public void autoLoginByAliveId(Activity activity, final String aliveId, final String phoneNumber, final String userName) {
        // mPassword keeps its previous value; the phone-login callback does not read it.
        mUsername = userName;
        mURL = SDKGetUrlHelper.getLoginByAliveIdUrl(aliveId, userName);
        LogUtils.i("SDKHelper#autoLoginByAliveId");
        mType = SDKConstants.REQUEST_TYPE_PHONE_AUTO_LOGIN;
        AutoLoginDialog.show(activity, phoneNumber);
        mHandler.postDelayed(runnable, 3000);
    }

    public void removeHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
        }
    }

    private void httpRequest(final int requestType, final String strUrl) {
        if (mHttpCallback != null) {
            HttpHandler.disconnect(mHttpCallback);
        }
        mHttpCallback = new SDKUtils.HttpCallback() {
            @Override
            public void httpCallback(int requestType, int resultCode, String resultStr) {
                mHttpCallback = null;
                try {
                    getInstance().httpCallback(requestType, resultCode, resultStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SDKUtils.httpGet(requestType, strUrl, mHttpCallback);
    }

    @SuppressLint("DefaultLocale")
    private void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) {
            LoginModule.autoCallback(resultCode, resultStr, SDKManager.getActivity(), mUsername, mPassword);
        } else if (requestType == SDKConstants.REQUEST_TYPE_PHONE_AUTO_LOGIN) {
            LoginModule.phoneAutoCallback(resultCode, resultStr, SDKManager.getActivity(), mUsername, "1000");
        }
    }

    /**
     * Reads mType and mURL when it runs, so a later autoLogin within the delay replaces what gets
     * sent.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AutoLoginDialog.dismiss();
            httpRequest(mType, mURL);
        }
    };
}
