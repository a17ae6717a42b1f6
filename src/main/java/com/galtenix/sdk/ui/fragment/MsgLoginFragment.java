/*
 * Shows the phone-number-and-code login form and drives an SMS-code login. The phone field is
 * prefilled from the last phone number in SDKUtils.sSDKInfo, when it has one. One button validates
 * the number and requests a code, and the login button validates both fields and sends the login
 * request. The number sent is remembered in mLoginPhoneName for the response. httpCallback routes
 * the code response, together with the code button, to SDKHttpCallBackHelper, and the login
 * response to LoginModule.smsCallback. onDestroy cancels the helper's timer.
 */
package com.galtenix.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 短信登陆
 */

public class MsgLoginFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    EditText mPhoneNumberET;
    EditText mVerifyCodeET;
    Button mGetVerifyCodeBT;
    Button mLoginBT;
    Button mPhoneregisterBT;
    /**
     * Bound to the same clear view as mCleanRL.
     */
    RelativeLayout mShowListRL;
    private RelativeLayout mCleanRL;
    /**
     * Set only in login(), after validation passes, so it stays null until a login request has
     * actually been sent.
     */
    private String mLoginPhoneName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View phoneLogin = null;
        try {
            phoneLogin = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_message_login"), container, false);

            regClickListener(phoneLogin, ResourceUtils.getIdByName("xf_msg_login_cls"));
            regClickListener(phoneLogin, ResourceUtils.getIdByName("xf_msg_login_phone_number_et"));
            regClickListener(phoneLogin, ResourceUtils.getIdByName("xf_msg_login_verifycode_et"));
            regClickListener(phoneLogin, ResourceUtils.getIdByName("xf_msg_login_get_verifycode_bt"));
            regClickListener(phoneLogin, ResourceUtils.getIdByName("xf_msg_login_login_bt"));

            regClickListener(phoneLogin, ResourceUtils.getIdByName("xf_msg_login_cls"));

            // Both this field and mCleanRL below resolve the same id, so they refer to one view.
            mShowListRL = phoneLogin.findViewById(ResourceUtils.getIdByName("xf_msg_login_cls"));
            mPhoneNumberET = phoneLogin.findViewById(ResourceUtils.getIdByName("xf_msg_login_phone_number_et"));
            mVerifyCodeET = phoneLogin.findViewById(ResourceUtils.getIdByName("xf_msg_login_verifycode_et"));
            mGetVerifyCodeBT = phoneLogin.findViewById(ResourceUtils.getIdByName("xf_msg_login_get_verifycode_bt"));
            mLoginBT = phoneLogin.findViewById(ResourceUtils.getIdByName("xf_msg_login_login_bt"));

            // 设置标题栏
            SDKBackTitleBar sdkBackTitleBar = phoneLogin.findViewById(ResourceUtils.getIdByName("xf_msg_login_btb"));
            sdkBackTitleBar.setFragmentActivity(getActivity());
            sdkBackTitleBar.setLogoText("phone_login");
            sdkBackTitleBar.setLeftView(0);

            mCleanRL = phoneLogin.findViewById(ResourceUtils.getIdByName("xf_msg_login_cls"));

            // 设置输入框长度限制
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, 11);
            // The phone field is capped at 11 characters and the code field at 6.
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);

            // The watcher is attached before the phone prefill, so a prefilled number already
            // shows the clear control.
            initInputListener();

            // 显示上次使用的手机号
            if (!Utils.isSpace(SDKUtils.sSDKInfo.getLastPhoneNumber())) {
                mPhoneNumberET.setText(SDKUtils.sSDKInfo.getLastPhoneNumber());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the view is rethrown as NullPointerException, as in
            // LoginFragment.
            throw new NullPointerException("can not find fragment");
        }
        return phoneLogin;
    }

    /**
     * 初始化edittext输入框监听
     */
    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    /**
     * 监听输入框
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!Utils.isSpace(s)) {
                // Only non-blank text shows the clear control.
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hidden only when both the phone and the code fields have zero length.
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xf_msg_login_get_verifycode_bt")) {
            sendVerifyCode();

        } else if (id == ResourceUtils.getIdByName("xf_msg_login_login_bt")) {
            login();

        } else if (id == ResourceUtils.getIdByName("xf_msg_login_cls")) {
            cleanInput();
        }
    }


    /**
     * 下发手机验证码
     */
    private void sendVerifyCode() {
        String phoneName = mPhoneNumberET.getText().toString();
        // An invalid number returns before any request is sent.
        if (!SDKInputCheckHelper.checkPhoneName(phoneName)) return;

        // The phone number fills both of the first two parameters of the send-code URL.
        String url = SDKGetUrlHelper.getSendCodeUrl(phoneName, phoneName, "login");
        LogUtils.i("sms login:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "\u53d1\u9001\u4e2d...");
    }

    /**
     * 短信登录
     */
    private void login() {
        String phoneName = mPhoneNumberET.getText().toString();
        String code = mVerifyCodeET.getText().toString();
        // Both checks must pass; the phone check runs first, and if it fails the code is not
        // checked.
        if (!SDKInputCheckHelper.checkPhoneName(phoneName) || !SDKInputCheckHelper.checkCode(code)) return;

        String url = SDKGetUrlHelper.getMsgLoginUrl(phoneName, code);
        LogUtils.i("msg login");
        // Stored just before sending, so later edits to the field do not change the number used
        // when the response arrives.
        mLoginPhoneName = phoneName;

        httpRequest(SDKConstants.REQUEST_TYPE_MSG_LOGIN, url, "\u767b\u5f55\u4e2d...");
    }


    @SuppressLint("DefaultLocale")
    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {
            // The button is handed to the helper so its response handling can act on it directly.
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_MSG_LOGIN) {
            // The phone number is the one the login request was sent with.
            LoginModule.smsCallback(resultCode, resultStr, getActivity(), this, mLoginPhoneName, "1000");

        }
    }

    @Override
    public void onDestroy() {
        // The timer belongs to the helper singleton, so it is cancelled here before the fragment
        // is torn down.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    public void cleanInput() {
        // Clearing both fields lets the watcher hide the clear control; mLoginPhoneName keeps its
        // last value.
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }
}
