// Stand-in for the QuickSDK host framework: account calls, forwarded to the channel's adapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        QuickSDK.adapters().adtUser().login(activity);
    }

    public void logout(Activity activity) {
        QuickSDK.adapters().adtUser().logout(activity);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        QuickSDK.adapters().adtUser().setGameRoleInfo(activity, roleInfo, createRole);
    }
}
