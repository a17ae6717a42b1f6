/*
 * Lets the current user bind a phone number to their account. The phone and code fields feed two
 * requests: one sends a verification code, and the other submits the binding. SDKGetUrlHelper
 * builds both for the current user name held in SDKUtils.sSDKUserData. Taps reach onClick, which
 * checks the input with SDKInputCheckHelper before calling httpRequest. Replies come back through
 * httpCallback, which hands them to the SDKHttpCallBackHelper singleton by request type. One
 * shared TextWatcher shows or hides the clear control, and that control wipes both fields.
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
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * <p>绑定手机Fragment</p>
 */
public class BindPhoneFragment extends BaseFragment {

    private EditText mPhoneNumberET;
    private EditText mVerifyCodeET;
    private Button mGetVerifyCodeBT;
    private RelativeLayout mCleanRL;

    /**
     * One watcher instance is attached to both the phone and the code field, so its callbacks fire
     * for edits in either one and must look at both fields to decide visibility.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only shows the clear control; a blank change never hides it here, so hiding is left
            // to afterTextChanged.
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Hides the clear control only when both fields are empty. For example, clearing the
            // phone while the code field still holds "12" leaves it visible.
            if (mPhoneNumberET.getText().length() == 0 && mVerifyCodeET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Any failure while inflating or wiring the layout is printed and rethrown as a
        // NullPointerException with a fixed message, so the original exception type does not reach
        // the caller.
        try {
            View mView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_bind_phone"), container, false);
            // These ids are the ones onClick dispatches on; the two edit fields are registered
            // too, but onClick has no branch for them.
            regClickListener(mView, ResourceUtils.getIdByName("xf_bind_phone_phone_number_et"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_bind_phone_verify_code_et"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_bind_phone_get_verify_code_bt"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_bind_phone_commit_bt"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_bind_phone_cls"));
            mPhoneNumberET = (EditText) mView.findViewById(ResourceUtils.getIdByName("xf_bind_phone_phone_number_et"));
            mVerifyCodeET = (EditText) mView.findViewById(ResourceUtils.getIdByName("xf_bind_phone_verify_code_et"));
            mGetVerifyCodeBT = (Button) mView.findViewById(ResourceUtils.getIdByName("xf_bind_phone_get_verify_code_bt"));
            mCleanRL = (RelativeLayout) mView.findViewById(ResourceUtils.getIdByName("xf_bind_phone_cls"));
            SDKBackTitleBar titleBar = (SDKBackTitleBar) mView.findViewById(ResourceUtils.getIdByName("xf_bind_phone_btb"));
            titleBar.setFragmentActivity(getActivity());
            titleBar.setLogoText("bind_phone");
            titleBar.setRightView(this, 0);
            titleBar.reSetRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // Caps input at 11 characters for the phone and 6 for the code, before any validation
            // runs.
            SDKUtils.setEditTextLengthLimit(mPhoneNumberET, 11);
            SDKUtils.setEditTextLengthLimit(mVerifyCodeET, 6);
            // Must run after the fields and mCleanRL are looked up above, because the watcher
            // dereferences all three on the first edit.
            initInputListener();
            return mView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    public void initInputListener() {
        mPhoneNumberET.addTextChangedListener(textWatcher);
        mVerifyCodeET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        // Ids are resolved by name at runtime and are not compile-time constants, so an if/else
        // chain is used instead of a switch; ids with no branch are ignored.
        int id = view.getId();
        if (id == ResourceUtils.getIdByName("xf_bind_phone_get_verify_code_bt")) {
            sendVerifyCode();
        } else if (id == ResourceUtils.getIdByName("xf_bind_phone_commit_bt")) {
            bindPhone();
        } else if (id == ResourceUtils.getIdByName("xf_bind_phone_cls")) {
            cleanInput();
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        String PhoneNumber = mPhoneNumberET.getText().toString();
        if (SDKInputCheckHelper.checkPhoneName(PhoneNumber)) {
            // The type given to httpRequest must match a branch in httpCallback: the code type for
            // sending a code, the update type for binding.
            String url = SDKGetUrlHelper.getSendCodeUrl(SDKUtils.sSDKUserData.getCurUserName(), PhoneNumber, "bind_phone");
            LogUtils.i("register code:" + url);
            // 6: 发送验证码请求
            httpRequest(SDKConstants.REQUEST_TYPE_CODE, url, "发送中...");
        }
    }

    private void bindPhone() {
        String PhoneNumber = mPhoneNumberET.getText().toString();
        String VerifyCode = mVerifyCodeET.getText().toString();
        // The && short-circuits, so checkCode runs only after the phone number has passed; if
        // either check fails, no request is sent.
        if (SDKInputCheckHelper.checkPhoneName(PhoneNumber)
                && SDKInputCheckHelper.checkCode(VerifyCode)) {
            String url = SDKGetUrlHelper.getBindingMobileUrl(SDKUtils.sSDKUserData.getCurUserName(), PhoneNumber, VerifyCode);
            LogUtils.i("binding mobile :" + url);
            // 4: 绑定手机请求
            httpRequest(SDKConstants.REQUEST_TYPE_UPDATE, url, "绑定中..");
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        // Request types with no branch here are logged and otherwise ignored.
        if (requestType == SDKConstants.REQUEST_TYPE_CODE) {
            // The get-code button is passed along so the helper can act on it after the send-code
            // reply.
            SDKHttpCallBackHelper.getInstance().sendVerifyCodeCallback(resultCode, resultStr, getActivity(), mGetVerifyCodeBT);
        } else if (requestType == SDKConstants.REQUEST_TYPE_UPDATE) {
            SDKHttpCallBackHelper.getInstance().bindPhoneCallback(resultCode, resultStr, getActivity());
        }
    }

    @Override
    public void onDestroy() {
        // The helper comes from getInstance and is not owned by this fragment, so its timer is
        // cancelled here, before the fragment is destroyed.
        SDKHttpCallBackHelper.getInstance().cancelTimer();
        super.onDestroy();
    }

    /**
     * 一键清理EditText中的输入
     */
    public void cleanInput() {
        // Setting empty text fires the shared watcher. After the second call both fields are
        // empty, so afterTextChanged hides the clear control.
        mPhoneNumberET.setText("");
        mVerifyCodeET.setText("");
    }
}
