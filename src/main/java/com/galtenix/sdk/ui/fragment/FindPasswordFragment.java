/*
 * Resets a password by phone in two steps: sendVerifyCode checks the number and requests a code,
 * then resetPassWord checks the code and new password and sends the reset. Both requests go
 * through BaseFragment.httpRequest and return in httpCallback. httpCallback routes each result by
 * request type to SDKHttpCallBackHelper, or to LoginModule for login results. The new password is
 * kept in mPassword so later callbacks use the value that was submitted. A shared text watcher
 * shows and hides the clear-inputs button, and onDestroy cancels the helper's timer.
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
 * 通过手机找回密码
 */
public class FindPasswordFragment extends BaseFragment {
    EditText mPhoneNumberET;
    EditText mVerifyCodeET;
    EditText mNewPassWordET;
    /**
     * Handed to sendVerifyCodeCallback together with each verify-code result.
     */
    Button mGetVerifyCodeBT;
    /**
     * Static and never set in this class. It is only read when a login result arrives.
     */
    public static String sUsername;
    /**
     * Holds the password typed when the reset button was last pressed. It is assigned before
     * validation, so it changes even when the checks then fail, and the reset and login callbacks
     * read it.
     */
    private String mPassword;
    private RelativeLayout mCleanRL;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_reset_pwd"), container, false);

            regClickListener(rootView, ResourceUtils.getIdByName("xf_reset_pwd_phone_number_et"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_reset_pwd_verifycode_et"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_reset_pwd_new_pwd_et"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_reset_pwd_get_verifycode_bt"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_reset_pwd_reset_pwd_bt"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_reset_pwd_cls"));

            mPhoneNumberET = (EditText) rootView.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_phone_number_et"));
            mVerifyCodeET = (EditText) rootView.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_verifycode_et"));
            mNewPassWordET = (EditText) rootView.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_new_pwd_et"));
            mGetVerifyCodeBT = (Button) rootView.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_get_verifycode_bt"));
            mCleanRL = ((RelativeLayout) rootView.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_cls")));

            SDKBackTitleBar sdkBackTitleBar = (SDKBackTitleBar) rootView.findViewById(ResourceUtils.getIdByName("xf_reset_pwd_btb"));
            sdkBackTitleBar.setFragmentActivity(getActivity());
            sdkBackTitleBar.setLogoText("find_pwd");
            sdkBackTitleBar.setLeftView(0);
            sdkBackTitleBar.setRightView(this, 0);
            // The right title button closes the whole host activity, not only this fragment.
            sdkBackTitleBar.reSetRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            // Limits, applied through SDKUtils before the watcher is attached, are 11 for the
            // phone number, 6 for the code and 64 for the new password.
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, 11);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);
            SDKUtils.setEditTextLengthLimit(mNewPassWordET, 64);
            initInputListener();
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    /**
     * Shared by all three fields, so the clear button stays visible until every field is empty.
     * Example: after the code and password are erased, a phone number still typed keeps the button
     * shown.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Unless Utils.isSpace reports the new text as blank, the button is shown; blank text
            // leaves it as it was.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0
                    && mNewPassWordET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
        mNewPassWordET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        // The three input fields are also registered for clicks but match no branch, so only the
        // two buttons and the clear control act.
        int id = v.getId();
        if(id == ResourceUtils.getIdByName("xf_reset_pwd_get_verifycode_bt")){
            sendVerifyCode();
        }else if(id == ResourceUtils.getIdByName("xf_reset_pwd_reset_pwd_bt")){
            resetPassWord();
        }else if(id == ResourceUtils.getIdByName("xf_reset_pwd_cls")){
            cleanInput();
        }
    }

    private void sendVerifyCode() {
        // 手机号检查
        String phoneNumber = mPhoneNumberET.getText().toString();
        // A rejected number sends nothing. The phone number is passed twice to getSendCodeUrl,
        // along with the new_reset_pwd tag.
        if (!SDKInputCheckHelper.checkPhoneName(phoneNumber)) {
            return;
        }
        // 获取验证码
        String url = SDKGetUrlHelper.getSendCodeUrl(phoneNumber, phoneNumber, "new_reset_pwd");
        LogUtils.i("register code:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");
    }

    private void resetPassWord() {
        // 输入的验证码和密码检查
        String phoneNumber = mPhoneNumberET.getText().toString();
        String code = mVerifyCodeET.getText().toString();
        String password = mNewPassWordET.getText().toString();
        mPassword = password;
        if(!SDKInputCheckHelper.checkCode(code)){
            return;
        }
        if(!SDKInputCheckHelper.checkPassword(password)){
            return;
        }
        String url = SDKGetUrlHelper.getResetPwdUrl(phoneNumber, password, code);
        LogUtils.i("reset pwd:" + phoneNumber);
        httpRequest(SDKConstants.REQUEST_TYPE_RESET_PWD, url, "重置中...");
    }


    @Override
    @SuppressLint("DefaultLocale")
    public void httpCallback(int type, int code, String res) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d", type, code));

        // The reset and login results get the stored mPassword instead of the field text. Other
        // types are ignored.
        if (type == SDKConstants.REQUEST_TYPE_CODE) {
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(
                    code, res, getActivity(), mGetVerifyCodeBT);
        } else if (type == SDKConstants.REQUEST_TYPE_RESET_PWD) {
            SDKHttpCallBackHelper.getInstance().resetPwdCallback(code, res, getActivity(), this, mPassword);
        } else if (type == SDKConstants.REQUEST_TYPE_LOGIN) {
            // Login results pair the static sUsername with the stored mPassword. This class sends
            // no login request itself.
            LoginModule.callback(code, res, getActivity(), this, sUsername, mPassword);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the timer kept by the shared SDKHttpCallBackHelper instance before the
        // superclass teardown runs.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    /**
     * Each setText fires the shared watcher, and the clear button hides once the last of the three
     * fields is emptied.
     */
    public void cleanInput() {
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
        mNewPassWordET.setText("");
    }
}
