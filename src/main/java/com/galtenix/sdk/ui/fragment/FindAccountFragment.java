/*
 * Lists the accounts that have logged in on this device, taken from the static
 * sDeviceHistoryAccountList, which must be filled before the fragment builds its view.
 * onCreateView sets up the title bar and makes its right button finish the host activity. It then
 * binds the list to a DeviceLoginAccountAdapter using the item layout.
 */
package com.galtenix.sdk.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galtenix.sdk.adapter.DeviceLoginAccountAdapter;
import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.ui.fragment.base.BaseFragment;
import com.galtenix.sdk.ui.weight.SDKBackTitleBar;
import com.galtenix.sdk.util.ResourceUtils;

import java.util.List;

/**
 * 本机已登录账号
 */

public class FindAccountFragment extends BaseFragment {
    /**
     * Static input read only in onCreateView, where the adapter receives this list reference
     * directly.
     */
    public static List<DeviceLoginedAccount> sDeviceHistoryAccountList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        try {
            View rootView = inflater.inflate(ResourceUtils.getLayoutIdByName("xfgame_device_logined_account"), container, false);

            SDKBackTitleBar sdkBackTitleBar = (SDKBackTitleBar) rootView.findViewById(
                    ResourceUtils.getIdByName("xf_device_logined_account_btb"));
            sdkBackTitleBar.setFragmentActivity(getActivity());
            sdkBackTitleBar.setLogoText("find_back");
            sdkBackTitleBar.setLeftView(0);
            sdkBackTitleBar.setRightView(this, 0);
            sdkBackTitleBar.reSetRightViewOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });

            sdkBackTitleBar.setBackground("1");

            // A null or empty list throws here, and the catch below turns that, like any other
            // failure, into a NullPointerException with the generic message.
            if (sDeviceHistoryAccountList == null || sDeviceHistoryAccountList.size() == 0) {
                throw new NullPointerException("with out device login data");
            }

            ListView listView = (ListView) rootView.findViewById(ResourceUtils.getIdByName("xf_device_logined_account_lv"));
            DeviceLoginAccountAdapter adapter = new DeviceLoginAccountAdapter(
                    getActivity(), sDeviceHistoryAccountList, ResourceUtils.getLayoutIdByName("xfgame_device_logined_account_item"));
            listView.setAdapter(adapter);

            return rootView;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NullPointerException("can not find fragment");
        }
    }

    /**
     * Left empty because this class registers no views through regClickListener.
     */
    @Override
    public void onClick(View v) {
    }
}
