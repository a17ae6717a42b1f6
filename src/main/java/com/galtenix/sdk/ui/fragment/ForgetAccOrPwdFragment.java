/*
 * Offers three ways to recover access: look up the accounts used on this device, open
 * FindPasswordFragment for a phone-based reset, or fetch customer service details. The two lookups
 * go through BaseFragment.httpRequest with a loading message. httpCallback passes each result,
 * with this fragment, to the matching SDKHttpCallBackHelper method.
 */
package com.galtenix.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.helper.SDKHttpCallBackHelper;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;

/**
 * 忘记账号或密码功能入口
 */

public class ForgetAccOrPwdFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_forget_account_psw"), container, false);

            regClickListener(rootView, ResourceUtils.getIdByName("xf_forget_find_account_ll"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_forget_find_password_ll"));
            regClickListener(rootView, ResourceUtils.getIdByName("xf_forget_contact_gm_bt"));

            SDKBackTitleBar sdkBackTitleBar = (SDKBackTitleBar) rootView.findViewById(ResourceUtils.getIdByName("xf_forget_btb"));
            sdkBackTitleBar.setFragmentActivity(getActivity());
            sdkBackTitleBar.setLogoText("forget_pwd");
            // No setLeftView call is made on this title bar, so only the right button is
            // configured, and it finishes the host activity.
            sdkBackTitleBar.setRightView(this, 0);
            sdkBackTitleBar.reSetRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The find-password choice opens a fragment directly, while the other two start network
        // requests that continue in httpCallback.
        if(id == ResourceUtils.getIdByName("xf_forget_find_account_ll")){
            queryAccount();
        }else if(id == ResourceUtils.getIdByName("xf_forget_find_password_ll")){
            openFragment(ResourceUtils.getIdByName("xf_fragment"), new FindPasswordFragment());
        }else if(id == ResourceUtils.getIdByName("xf_forget_contact_gm_bt")){
            customerService();
        }
    }

    /**
     * 查询绑定账号
     */
    private void queryAccount() {
        // Needs no user input, since the URL comes entirely from SDKGetUrlHelper. The reply
        // arrives as REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT.
        String url = SDKGetUrlHelper.getDeviceHistoryAccountUrl();
        LogUtils.i("history account:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT, url, "查询中...");
    }

    /**
     * 联系客服
     */
    private void customerService() {
        // The reply is handled under REQUEST_TYPE_CONTACT_GM_INFO in httpCallback.
        String url = SDKGetUrlHelper.getCustomerServiceUrl();
        LogUtils.i("customer service:" + url);
        httpRequest(SDKConstants.REQUEST_TYPE_CONTACT_GM_INFO, url, "请稍后...");
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void httpCallback(int type, int code, String res) {
        LogUtils.i(String.format("requestType:%s, resultCode:%d", type, code));

        // Other types are ignored.
        if (type == SDKConstants.REQUEST_TYPE_DEVICE_HISTORY_ACCOUNT) {
            // Both handlers get only the result code, the raw response and this fragment, since
            // the fragment keeps no field state of its own.
            SDKHttpCallBackHelper.getInstance().queryAccountCallback(code, res, this);
        } else if (type == SDKConstants.REQUEST_TYPE_CONTACT_GM_INFO) { //联系客服
            SDKHttpCallBackHelper.getInstance().customerServiceCallback(code, res, this);
        }
    }
}
