/*
 * Lists accounts that have logged in on this device, one row per account showing the account name,
 * bound phone number, last login time and last game. Tapping any of the four texts in a row stores
 * that account in SDKUtils.sFindAccount, sets the activity type to login and starts a new
 * SDKActivity from SDKManager's activity. getItem and getItemId return placeholders, so rows are
 * reached only through the list passed to the constructor.
 */
package com.galtenix.sdk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galtenix.sdk.bean.sdk.DeviceLoginedAccount;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.util.ResourceUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.List;

public class DeviceLoginAccountAdapter extends BaseAdapter {

    private Context mContext;
    private List<DeviceLoginedAccount> mAccountList;
    /**
     * Row layout; it must contain the four TextViews that getView looks up by name.
     */
    private int mLayoutID;

    public DeviceLoginAccountAdapter(Context context, List<DeviceLoginedAccount> accountList, int layoutID) {
        mContext = context;
        mAccountList = accountList;
        mLayoutID = layoutID;
    }

    @Override
    public int getCount() {
        // The caller's list is kept by reference, so its changes appear after
        // notifyDataSetChanged.
        return mAccountList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // New rows are inflated without a parent; recycled rows reuse convertView and are
            // refilled below.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutID, null);
        }

        final DeviceLoginedAccount deviceLoginedAccount = mAccountList.get(position);
        // View ids are resolved from resource names at runtime through ResourceUtils.
        TextView accountTV = (TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_logined_account"));
        TextView bindPhoneNumberTV = (TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_logined_bind_phone_number"));
        TextView lastLoginTimeTV = (TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_last_login_time"));
        TextView lastLoginGameNameTV = (TextView) convertView.findViewById(ResourceUtils.getIdByName("xf_find_last_login_game_name"));

        accountTV.setText(deviceLoginedAccount.getAccount());
        // An empty bound number shows the placeholder text instead; getBindPhoneNumber must not
        // return null, since equals is called on it.
        if (deviceLoginedAccount.getBindPhoneNumber().equals("")) {
            bindPhoneNumberTV.setText("未绑定");
        } else {
            bindPhoneNumberTV.setText(deviceLoginedAccount.getBindPhoneNumber());
        }
        lastLoginTimeTV.setText(deviceLoginedAccount.getLastLoginTime());
        lastLoginGameNameTV.setText(deviceLoginedAccount.getLastLoginGameName());

        // Each bind replaces the listener on a recycled view, so a click always goes to the
        // account at the row's current position.
        accountTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginView(deviceLoginedAccount);
            }
        });

        bindPhoneNumberTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginView(deviceLoginedAccount);
            }
        });

        lastLoginTimeTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginView(deviceLoginedAccount);
            }
        });

        lastLoginGameNameTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toLoginView(deviceLoginedAccount);
            }
        });

        return convertView;
    }

    public void toLoginView(DeviceLoginedAccount deviceLoginedAccount) {
        // The account is stored before the view is destroyed and the activity is started, so it is
        // already set when the new SDKActivity opens.
        SDKUtils.sFindAccount = deviceLoginedAccount.getAccount();
        SDKActivity.getSDKActivity();
        SDKActivity.destroyView();
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_LOGIN;
        // The intent is built from SDKManager's activity, not from mContext.
        Intent intent = new Intent(SDKManager.getActivity().getBaseContext(), SDKActivity.class);
        SDKManager.getActivity().startActivity(intent);
    }
}
