/*
 * Shows customer-service contact details taken from the static sCustomerServerInfo, which must be
 * set before this fragment is created. If it is null, initData finishes the activity instead of
 * filling the view. Each contact row's tap is routed by onClick to an action. The website opens in
 * a browser, and the phone number is dialled directly once call permission exists. The QQ row
 * opens a web chat page in FloatWebActivity after hiding the float window, and the WeChat row
 * copies the account name to the clipboard. Values equal to DEFAULT_VALUE are treated as absent,
 * and tapping them does nothing.
 */
package com.galtenix.sdk.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.CustomerServeiceInfo;
import com.galtenix.sdk.helper.SDKGetUrlHelper;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.ui.FloatWebActivity;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.ToastUtils;

/**
 * <p>游戏客服Fragment </p>
 */
public class ContactGMFragment extends BaseFragment {

    TextView mGameWebTV;
    TextView mQQTV;
    TextView mTelephoneTV;
    TextView mWeChatAccountTV;
    /**
     * Static and public so it can be filled before this screen is shown. initData and onClick read
     * it at use time, without copying it.
     */
    public static CustomerServeiceInfo sCustomerServerInfo;
    /**
     * Placeholder for a missing contact value; every action method returns early when its value
     * equals this.
     */
    private static String DEFAULT_VALUE = "无";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            View mView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_contact_gm"), container, false);
            regClickListener(mView, ResourceUtils.getIdByName("xf_contact_gm_game_web_ll"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_contact_gm_telelphone_ll"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_contact_gm_qq_ll"));
            regClickListener(mView, ResourceUtils.getIdByName("xf_contact_gm_wechat_accounts_ll"));
            SDKBackTitleBar titleBar = (SDKBackTitleBar) mView.findViewById(ResourceUtils.getIdByName("xf_contact_gm_btb"));
            titleBar.setFragmentActivity(getActivity());
            titleBar.setLogoText("contact_gm");
            titleBar.setLeftView(0);
            titleBar.setRightView(this, 0);
            titleBar.reSetRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
            // The title bar is set to close the activity on its right button, with no left view
            // shown.
            titleBar.setBackground("1");
            mGameWebTV = (TextView) mView.findViewById(ResourceUtils.getIdByName("xf_contact_gm_game_web_tv"));
            mTelephoneTV = (TextView) mView.findViewById(ResourceUtils.getIdByName("xf_contact_gm_telelphone_tv"));
            mQQTV = (TextView) mView.findViewById(ResourceUtils.getIdByName("xf_contact_gm_qq_tv"));
            mWeChatAccountTV = (TextView) mView.findViewById(ResourceUtils.getIdByName("xf_contact_gm_wechat_accounts_tv"));
            initData();
            return mView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    private void initData() {
        // When no info has been set, the activity is finished and the fields are left unfilled;
        // onCreateView still returns the inflated view.
        if (sCustomerServerInfo == null) {
            getActivity().finish();
            return;
        }
        String webSite = sCustomerServerInfo.getWebSite();

        // Only the displayed text has its scheme stripped. String.replace removes every
        // occurrence, not just the leading one. Taps still read the unmodified value from
        // sCustomerServerInfo.
        if (webSite.startsWith("http://")) {
            webSite = webSite.replace("http://", "");
        } else if (webSite.startsWith("https://")) {
            webSite = webSite.replace("https://", "");
        }
        mGameWebTV.setText(webSite);

        mTelephoneTV.setText(sCustomerServerInfo.getPhoneNumber());
        mQQTV.setText(sCustomerServerInfo.getQQ());
        mWeChatAccountTV.setText(sCustomerServerInfo.getWeChatAccount());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch reads sCustomerServerInfo again at tap time, so changes made after the
        // screen opened are used.
        if (id == ResourceUtils.getIdByName("xf_contact_gm_game_web_ll")) {
            openWeb(sCustomerServerInfo.getWebSite());
        } else if (id == ResourceUtils.getIdByName("xf_contact_gm_telelphone_ll")) {
            callTellPhone(sCustomerServerInfo.getPhoneNumber());
        } else if (id == ResourceUtils.getIdByName("xf_contact_gm_qq_ll")) {
            openQQChat(sCustomerServerInfo.getQQ());
        } else if (id == ResourceUtils.getIdByName("xf_contact_gm_wechat_accounts_ll")) {
            openWeChatAccount(sCustomerServerInfo.getWeChatAccount());
        }
    }

    /**
     * 用浏览器打开游戏官网
     *
     * @param webUrl
     */
    private void openWeb(String webUrl) {
        if (TextUtils.isEmpty(webUrl.trim()) || DEFAULT_VALUE.equals(webUrl)) {
            return;
        }
        boolean isPrefix = webUrl.startsWith("http://") || webUrl.startsWith("https://");
        if (!isPrefix) {
            return;
        }
        Uri uri = Uri.parse(webUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * 打电话
     *
     * @param phoneNumber
     */
    private void callTellPhone(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber.trim()) || DEFAULT_VALUE.equals(phoneNumber)) {
            return;
        }
        // Without permission, a request is started and the call is dropped; the user has to tap
        // again after granting it.
        if (!SDKManager.existCallPhonePermission()) {
            SDKManager.getCallPhonePermission();
            return;
        }
        Intent intent = new Intent();
        // ACTION_CALL places the call directly instead of opening the dialer, which is why the
        // permission check above is needed.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    /**
     * 打开qq聊天
     *
     * @param qq
     */
    private void openQQChat(String qq) {
        // Only the placeholder check uses qq; the page opened comes from
        // SDKGetUrlHelper.getQQWebChatUrl() alone.
        if (DEFAULT_VALUE.equals(qq)) {
            return;
        }
        String url = SDKGetUrlHelper.getQQWebChatUrl();
        LogUtils.i("ContactGMFragment#openQQChat#url: " + url);
        FloatWindowModule.hide();
        // The target URL is passed through a static field on FloatWebActivity, so it must be set
        // before the activity starts.
        FloatWebActivity.sUrl = url;
        SDKManager.getActivity().startActivity(new Intent(getActivity(), FloatWebActivity.class));
    }

    /**
     * 通过key打开QQ加群页面
     *
     * @param key
     */
    private void openQQGroup(String key) {
        Intent intent = new Intent();
        intent
                .setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // Starting the intent throws when nothing can handle it, and that failure is shown as a
        // toast instead of crashing.
        try {
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("您还没有安装QQ，请先安装软件");
        }

    }

    /**
     * 复制微信公众号账号进复制粘贴板
     *
     * @param weChatOfficialAccounts
     */
    private void openWeChatAccount(String weChatOfficialAccounts) {
        if (DEFAULT_VALUE.equals(weChatOfficialAccounts)) {
            return;
        }
        // Uses the android.content clipboard service; the toast then echoes the exact text that
        // was copied.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(weChatOfficialAccounts);
        ToastUtils.showShort("已复制“" + weChatOfficialAccounts + "”到剪贴板");
    }
}
