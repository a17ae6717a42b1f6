/*
 * Shows a one-tap registration form pre-filled with a generated account and password, which the
 * user may edit before submitting. onCreateView binds the views, sends every registered click to
 * onClick and sets up the title bar. It then draws the agreement checkbox, attaches the shared
 * text watcher and fills the fields, in that order. The register button checks the agreement flag
 * and the input, then sends an auto-register request through BaseFragment.httpRequest. The reply
 * returns in httpCallback, which passes it with the current field text to SDKHttpCallBackHelper or
 * LoginModule.
 */
package com.galtenix.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * 快速注册
 */
public class FastRegisterFragment extends BaseFragment {

    private EditText mAccountET;
    private EditText mPasswordET;
    private ImageView mAgreeIV;
    /**
     * Read from SDKUtils.sSDKInfo when the fragment instance is constructed, so sSDKInfo must
     * already be set by then. Afterwards only agreeAgreement changes it, and fastRegister sends
     * nothing while it is false.
     */
    private boolean isAgreeAgreement = SDKUtils.sSDKInfo.isDefaultAgree();
    private RelativeLayout mCleanRL;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            // Layouts and view ids are looked up by resource name at runtime through
            // ResourceUtils, and onClick resolves ids by the same names.
            View rootView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_fast_register"), container, false);

            // Each registered view sends its clicks to onClick below. The two input fields are
            // registered too, but they match no branch there, so clicking them does nothing in
            // this class.
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_account_et"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_pwd_et"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_agree_agreement_iv"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_user_agreement_tv"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_user_privacy_tv"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_fast_register_bt"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_register_by_msg_ll"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_cls"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_fast_register_has_account_login_ll"));

            mAccountET = ((EditText) rootView.findViewById(ResourceUtils.getIdByName("xf_fast_register_account_et")));
            mPasswordET = ((EditText) rootView.findViewById(ResourceUtils.getIdByName("xf_fast_register_pwd_et")));
            mAgreeIV = ((ImageView) rootView.findViewById(ResourceUtils.getIdByName("xf_fast_register_agree_agreement_iv")));
            mCleanRL = ((RelativeLayout) rootView.findViewById(ResourceUtils.getIdByName("xf_fast_register_cls")));

            SDKBackTitleBar sdkTitleBar = (SDKBackTitleBar) rootView.findViewById(ResourceUtils.getIdByName("xf_fast_register_btb"));
            sdkTitleBar.setFragmentActivity(getActivity());
            sdkTitleBar.setLogoText("fast_regster");
            sdkTitleBar.setLeftView(0);

            // Only for the fast-register screen type does the left title button lead back to login.
            // Otherwise it keeps what setLeftView(0) gave it.
            if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_FAST_REGISTER) {
                sdkTitleBar.reSetLeftViewOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toLoginView();
                    }
                });
            }

            // Both fields get a limit of 64 through SDKUtils. The password is then shown as plain
            // text instead of being masked, so the generated value can be read on screen.
            SDKUtils.setEditTextLengthLimit(mAccountET, 64);
            SDKUtils.setEditTextLengthLimit(mPasswordET, 64);
            mPasswordET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            // Order matters here: the watcher is attached before setAutoRegisterInfo fills the
            // fields, so filling them fires onTextChanged and the clear button starts out visible.
            setAgreeAgreementState();
            initInputListener();
            setAutoRegisterInfo();
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    /**
     * The account is the letter y followed by SDKUtils.randNumberStr(7), and the password comes
     * from SDKUtils.randNumberStr(6). Both go in through setText, so the user can still overwrite
     * either value before registering.
     */
    private void setAutoRegisterInfo() {
        String account = "y" + SDKUtils.randNumberStr(7);
        String password = SDKUtils.randNumberStr(6);
        mAccountET.setText(account);
        mPasswordET.setText(password);
    }

    /**
     * One watcher is shared by both fields, so afterTextChanged checks both of them whichever one
     * changed. Example: with the password still 123456 and the account cleared, the password
     * length is non-zero and the clear button stays visible.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the button unless Utils.isSpace reports the new text as blank; in that case
            // the visibility is left as it was.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mAccountET.getText().length() == 0 && mPasswordET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    public void initInputListener() {
        mAccountET.addTextChangedListener(textWatcher);
        mPasswordET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == ResourceUtils.getIdByName("xf_fast_register_fast_register_bt")){
            fastRegister();
        }else if(id == ResourceUtils.getIdByName("xf_fast_register_register_by_msg_ll")){
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new PhoneRegisterFragment());
        }else if(id == ResourceUtils.getIdByName("xf_fast_register_agree_agreement_iv")){
            agreeAgreement();
        }else if(id == ResourceUtils.getIdByName("xf_fast_register_user_agreement_tv")){
            openAgreement();
        }else if(id == ResourceUtils.getIdByName("xf_fast_register_user_privacy_tv")){
            openPrivacy();
        }else if(id == ResourceUtils.getIdByName("xf_fast_register_cls")){
            cleanInput();
        }else if(id == ResourceUtils.getIdByName("xf_fast_register_has_account_login_ll")){
            toLoginView();
        }
    }

    /**
     * Draws the checkbox from the current flag without changing it and is called once at creation.
     * agreeAgreement toggles the flag and redraws with the same two drawables.
     */
    public void setAgreeAgreementState() {
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(),
                isAgreeAgreement ? ResourceUtils.getDrawableIdByName("xfgame_agree") :
                        ResourceUtils.getDrawableIdByName("xfgame_without_agree")));
    }

    public void agreeAgreement() {
        isAgreeAgreement = !isAgreeAgreement;
        mAgreeIV.setBackground(ContextCompat.getDrawable(getActivity(),
                isAgreeAgreement ? ResourceUtils.getDrawableIdByName("xfgame_agree") :
                        ResourceUtils.getDrawableIdByName("xfgame_without_agree")));
    }

    public void openAgreement() {
        // The URL reaches WebViewFragment through its static sUrl rather than fragment arguments,
        // so it is set before the new fragment is opened. The last link tapped overwrites the
        // previous value.
        WebViewFragment.sUrl = SDKGetUrlHelper.getAgreementUrl();
        LogUtils.d("getAgreementUrl: " + WebViewFragment.sUrl);
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    public void openPrivacy() {
        WebViewFragment.sUrl = SDKGetUrlHelper.getPrivacyUrl();
        LogUtils.d("getPrivacyUrl: " + WebViewFragment.sUrl);
        openFragment(ResourceUtils.getIdByName("xf_fragment"), new WebViewFragment());
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void httpCallback(int type, int code, String res) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d", type, code));
        // Both branches read the fields at callback time, so text edited while a request is
        // pending is what gets passed on. Other types are ignored.
        if (type == SDKConstants.REQUEST_TYPE_AUTO_REG) {
            // This class itself sends only REQUEST_TYPE_AUTO_REG. The account and password read
            // here go to the helper along with this fragment as the callback target.
            SDKHttpCallBackHelper.getInstance().registerCallback(code, res, getActivity(), this,
                    mAccountET.getText().toString(), mPasswordET.getText().toString(), true);
        } else if (type == SDKConstants.REQUEST_TYPE_LOGIN) {
            LoginModule.callback(code, res, getActivity(), this, mAccountET.getText().toString(),
                    mPasswordET.getText().toString());
        }
    }

    private void fastRegister() {
        // The agreement flag is checked before the input, so an unticked box stops the request
        // even when both fields are valid.
        if (!isAgreeAgreement) {
            ToastUtils.showShort("请阅读并同意勾选用户协议与隐私政策");
            return;
        }
        // 用户名和密码获取
        String username = mAccountET.getText().toString();
        String password = mPasswordET.getText().toString();
        // 注册
        if (SDKInputCheckHelper.checkRegisterNameAndPwd(username, password)) {
            String url = SDKGetUrlHelper.getRegisterUrl(username, password, "");
            LogUtils.i("fast register:" + username);
            httpRequest(SDKConstants.REQUEST_TYPE_AUTO_REG, url, "注册中...");
        }
    }

    /**
     * Each setText fires the shared watcher. After the account is cleared the password still has
     * text, so the clear button hides only after the second call.
     */
    public void cleanInput() {
        mAccountET.setText("");
        mPasswordET.setText("");
    }
}
