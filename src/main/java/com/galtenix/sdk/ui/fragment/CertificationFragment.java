/*
 * Collects an ID card number and a real name and submits them as a certification request for the
 * current user. Submission checks the ID card with SDKInputCheckHelper and requires a non-blank
 * name, then sends request type 4. CertificationModule.callback handles the reply. The close
 * button's behaviour depends on the shared state in SDKUtils: it may show a reminder, reset user
 * data, log in and switch to BindPhoneFragment, or just finish the activity. A shared TextWatcher
 * drives the clear control, the same way as on the phone-binding screen.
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
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKInputCheckHelper;
import com.galtenix.sdk.module.CertificationModule;
import com.galtenix.sdk.module.LoginModule;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.SDKUtils;

/**
 * <p>实名认证Fragment</p>
 */
public class CertificationFragment extends BaseFragment {

    private EditText mIDCardET;
    private EditText mRealNameET;
    private RelativeLayout mCleanRL;

    /**
     * Shared by both fields. onTextChanged can only show the clear control, and afterTextChanged
     * hides it only once both fields are empty.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!Utils.isSpace(s)) {
                mCleanRL.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mIDCardET.getText().length() == 0 && mRealNameET.getText().length() == 0) {
                mCleanRL.setVisibility(View.INVISIBLE);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Errors during setup are printed and turned into a NullPointerException with a fixed
        // message.
        try {
            View mView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_certification"), container, false);
            regClickListener(mView, ResourceUtils.getIdByName("xf_certification_id_card_et"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_certification_real_name_et"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_certification_commit_bt"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_certification_cls"));
            mIDCardET = (EditText) mView.findViewById(ResourceUtils.getIdByName("xf_certification_id_card_et"));
            mRealNameET = (EditText) mView.findViewById(ResourceUtils.getIdByName("xf_certification_real_name_et"));
            mCleanRL = (RelativeLayout) mView.findViewById(ResourceUtils.getIdByName("xf_certification_cls"));
            SDKBackTitleBar titleBar = (SDKBackTitleBar) mView.findViewById(ResourceUtils.getIdByName("xf_certification_btb"));
            titleBar.setFragmentActivity(getActivity());
            titleBar.setLogoText("bind_auth");
            titleBar.setRightView(this, 0);
            // Replaces the title bar's default right-button handler, so closing this screen
            // follows the branches below rather than simply finishing.
            titleBar.reSetRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the pay certification type, closing shows a reminder toast and resets
                    // nothing.
                    if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_PAY_CERTIFICATION) {
                        ToastUtils.showLong("根据相关法规，请尽快完成实名认证");
                    } else if (!Utils.isSpace(SDKUtils.sSDKUserData.getAntiAddictionText())) {
                        ToastUtils.showLong(SDKUtils.sSDKUserData.getAntiAddictionText());
                        SDKUtils.sSDKUserData.resetData();
                        SDKUtils.sUserRoleData.resetData();
                    } else {
                        // 11: 从悬浮窗打开的实名认证
                        if (SDKUtils.sActivityType == SDKConstants.ACTIVITY_TYPE_CERTIFICATION_FLOAT) {
                            LogUtils.i("CertificationFragment#ACTIVITY_TYPE_CERTIFICATION_FLOAT#close");
                        } else {
                            // The bind-phone flag is read before LoginModule.login() runs, so it
                            // reflects the state from before that call.
                            boolean showBindPhone = LoginModule.isShowBindPhone(SDKUtils.sSDKUserData.getCurUserName());
                            LoginModule.login();
                            if (showBindPhone) {
                                // Swaps this screen for BindPhoneFragment in the xf_fragment
                                // container. The return skips the finish below, so the activity
                                // stays open for binding.
                                replaceFragment(ResourceUtils.getIdByName("xf_fragment"), new BindPhoneFragment());
                                return;
                            }
                        }
                    }
                    // Every branch except the bind-phone swap ends here and closes the activity.
                    getActivity().finish();
                }
            });
            // Only the ID card field is capped, at 18 characters; the real-name field has no
            // length limit.
            SDKUtils.setEditTextLengthLimit(mIDCardET, 18);
            // Runs after the view lookups, because the watcher uses mIDCardET, mRealNameET and
            // mCleanRL.
            initInputListener();
            return mView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    public void initInputListener() {
        mIDCardET.addTextChangedListener(textWatcher);
        mRealNameET.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Only the submit and clear ids are handled; taps on the registered edit fields fall
        // through with no action.
        if (id == ResourceUtils.getIdByName("xf_certification_commit_bt")) {
            certification();
        } else if (id == ResourceUtils.getIdByName("xf_certification_cls")) {
            cleanInput();
        }
    }

    private void certification() {
        String IDCard = mIDCardET.getText().toString();
        String realName = mRealNameET.getText().toString();
        // The ID card is checked first, so an invalid card stops the flow before the name is
        // looked at.
        if (SDKInputCheckHelper.checkIDCard(IDCard)) {
            // The name gets only a blank check; any non-blank text is sent as it is.
            if (Utils.isSpace(realName)) {
                ToastUtils.showShort("请输入真实名字");
            } else {
                // Request type 4 pairs with the requestType == 4 branch in httpCallback.
                // BindPhoneFragment's bind request (REQUEST_TYPE_UPDATE) reuses 4 within its own
                // callback.
                String url = SDKGetUrlHelper.getCertificationUrl(SDKUtils.sSDKUserData.getCurUserName(), IDCard, realName);
                LogUtils.i("certification :" + url);
                // 4: 实名认证请求
                httpRequest(4, url, "认证中..");
            }
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void httpCallback(int requestType, int resultCode, String resultStr) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d, resultStr:%s", requestType, resultCode, resultStr));
        // Only the certification reply is handled; this fragment and its activity are passed so
        // the module can act on the screen.
        if (requestType == 4) {
            CertificationModule.callback(resultCode, resultStr, this, getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 一键清理EditText中的输入
     */
    public void cleanInput() {
        // Emptying both fields makes the shared watcher hide the clear control.
        mIDCardET.setText("");
        mRealNameET.setText("");
    }
}
