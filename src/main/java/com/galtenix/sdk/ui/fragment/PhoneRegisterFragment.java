/*
 * Runs the phone-number sign-up screen, where the user enters a phone number and a six-digit code,
 * asks for the code, then registers with a random six-digit password made on the device.
 * onCreateView wires every tappable view to onClick, which sends each tap to its own method.
 * Requests go out through BaseFragment.httpRequest, and replies come back to httpCallback, which
 * picks a helper by request type and passes it the phone text and mRandomPassword. The agreement
 * flag starts at the SDK default, the user can flip it, and register refuses to send while it is
 * off.
 */
package com.galtenix.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.security.SecureRandom;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

public class PhoneRegisterFragment extends BaseFragment {

    EditText mPhoneNumberET;
    EditText mVerifyCodeET;
    Button mGetVerifyCodeBT;
    private ImageView mAgreeIV;
    private RelativeLayout mCleanRL;
    /**
     * Read when the instance is built, so each new fragment starts from the SDK default rather
     * than the user's last choice.
     */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isDefaultAgree();
    private String mRandomPassword;
    /**
     * One watcher is shared by both input fields and only drives the clear button: any non-blank
     * change shows it, and it hides only once both fields are empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This callback only ever shows the button; hiding is left to afterTextChanged, which
            // looks at both fields.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Both fields are checked, so emptying one leaves the button visible while the other
            // still has text.
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any failure while inflating or looking up views, such as a missing resource name, is
        // printed and rethrown as NullPointerException, so no half-built view is returned.
        try {
            View view = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_phone_register"), container, false);
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_phone_number_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_verifycode_et"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_get_verifycode_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_register_bt"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_cls"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_agree_agreement_iv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_user_agreement_tv"));
            regClickListener(view, ResourceUtils.getIdByName("xf_phone_register_user_privacy_tv"));
            mPhoneNumberET = (EditText) view.findViewById(ResourceUtils.getIdByName("xf_phone_register_phone_number_et"));
            mVerifyCodeET = (EditText) view.findViewById(ResourceUtils.getIdByName("xf_phone_register_verifycode_et"));
            mGetVerifyCodeBT = (Button) view.findViewById(ResourceUtils.getIdByName("xf_phone_register_get_verifycode_bt"));
            mAgreeIV = (ImageView) view.findViewById(ResourceUtils.getIdByName("xf_phone_register_agree_agreement_iv"));
            SDKBackTitleBar titleBar = (SDKBackTitleBar) view.findViewById(ResourceUtils.getIdByName("xf_phone_register_btb"));
            titleBar.setFragmentActivity(getActivity());
            titleBar.setLogoText("phone_regster");
            titleBar.setLeftView(0);
            // Only for the phone-register screen type does the title bar's left click go to
            // toLoginView().
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PHONE_REGISTER) {
                titleBar.reSetLeftViewOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toLoginView();
                    }
                });
            }
            mCleanRL = (RelativeLayout) view.findViewById(ResourceUtils.getIdByName("xf_phone_register_cls"));
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, 11);// 设置手机号输入字数
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);// 设置验证码输入的字数
            // Must run after mAgreeIV is found. The watcher uses mCleanRL, so listeners are added
            // only after that lookup too.
            setAgreeAgreementState();
            initInputListener();// 初始化一些输入监听器
            return view;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    /**
     * 添加监听器
     */
    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    /**
     * Draws the icon from the current flag without changing it, so the first screen matches the
     * SDK default.
     */
    public void setAgreeAgreementState() {
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), isAgreeAgreement ? ResourceUtils.getDrawableIdByName("xfgame_agree") : ResourceUtils.getDrawableIdByName("xfgame_without_agree")));
    }

    /**
     * Flips the flag and redraws with the same icon choice as setAgreeAgreementState.
     */
    public void agreeAgreement() {
        isAgreeAgreement = !isAgreeAgreement;
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(), isAgreeAgreement ? ResourceUtils.getDrawableIdByName("xfgame_agree") : ResourceUtils.getDrawableIdByName("xfgame_without_agree")));
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name on every tap and tried in order. A view that matches no branch
        // does nothing.
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("xf_phone_register_get_verifycode_bt")) {
            sendVerifyCode();
        } else if (id == ResourceUtils.getIdByName("xf_phone_register_register_bt")) {
            register();
        } else if (id == ResourceUtils.getIdByName("xf_phone_register_cls")) {
            cleanInput();
        } else if (id == ResourceUtils.getIdByName("xf_phone_register_agree_agreement_iv")) {
            agreeAgreement();
        } else if (id == ResourceUtils.getIdByName("xf_phone_register_user_agreement_tv")) {
            openAgreement();
        } else if (id == ResourceUtils.getIdByName("xf_phone_register_user_privacy_tv")) {
            openPrivacy();
        }
    }

    /**
     * 发送注册验证码
     */
    private void sendVerifyCode() {
        String userName = mPhoneNumberET.getText().toString();
        // A request goes out only when checkPhoneName accepts the number. The same number fills
        // both of the first two arguments.
        if (SDKInputCheckHelper.checkPhoneName(userName)) {// 发送注册验证码
            String url = SDKGetUrlHelper.getSendCodeUrl(userName, userName, "register");
            LogUtils.i("register code:" + url);
            httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");
        }
    }

    /**
     * 注册函数
     */
    private void register() {
        String userName = mPhoneNumberET.getText().toString();
        String code = mVerifyCodeET.getText().toString();
        // A new password is drawn on every tap, even if the checks below fail. The field keeps it
        // so the register and login callbacks see the value that was sent.
        mRandomPassword = randomDigits(6);// 默认生成一个6位数的密码
        // The generated password is checked along with the phone and code. The agreement toast
        // appears only once all inputs pass, so bad input never reaches it.
        if (SDKInputCheckHelper.checkPhoneNameAndPwd(userName, mRandomPassword) && SDKInputCheckHelper.checkCode(code)) {
            if (!isAgreeAgreement) {
                ToastUtils.showShort("请阅读并同意勾选用户协议与隐私政策");
            } else {
                String url = SDKGetUrlHelper.getRegisterUrl(userName, mRandomPassword, code);
                // the url carries the generated password, so it is not logged
                LogUtils.i("register:" + userName);
                httpRequest(SDKConstants.REQUEST_TYPE_REGISTER, url, "注册中...");
            }
        }
    }

    /**
     * Each call makes its own SecureRandom and appends nextInt(10), a digit from 0 to 9, for each
     * position. With length 6 the result can be "042917", and the leading zero is kept because the
     * value is built as text rather than parsed as a number.
     */
    private static String randomDigits(int length) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    public void openAgreement() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getAgreementUrl();
        LogUtils.d("getAgreementUrl: " + WebViewFragment.sUrl);
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    public void openPrivacy() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyUrl();
        LogUtils.d("getPrivacyUrl: " + WebViewFragment.sUrl);
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        // Logs every reply in full before dispatch, whatever its type.
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        // The phone number is read again from the field when the reply arrives, so editing it
        // during the wait changes what the helpers get.
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_REGISTER) {
            SDKHttpCallBackHelper.getInstance().registerCallback(resultCode, resultStr, getActivity(), this, mPhoneNumberET.getText().toString(), mRandomPassword);
        } else if (requestType == SDKConstants.REQUEST_TYPE_LOGIN) {// 登录回调
            // Login replies go to LoginModule.callback with the same phone and generated password
            // that were used to register.
            LoginModule.callback(resultCode, resultStr, getActivity(), this, mPhoneNumberET.getText().toString(), mRandomPassword);
        }
    }

    @Override
    public void onDestroy() {
        // Stops the shared helper's timer before super.onDestroy disconnects any pending request.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    /**
     * Each setText("") fires the watcher. After the second one both fields are empty, so
     * afterTextChanged hides the clear button.
     */
    public void cleanInput() {
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }
}
