/*
 * Keeps up to ten saved accounts (user name, password, login flag, last-used time) in a local
 * SQLite table through SDKSQLiteHelper. Every public method first reloads the list from the
 * database, ordered most recently used first. It then changes both the in-memory list and the
 * matching row. Callers reach it through the lazily created shared instance.
 */
package com.galtenix.sdk.util.sdk;

import android.content.Context;

import com.galtenix.sdk.bean.sdk.SDKUserDO;
import com.galtenix.sdk.helper.SDKSQLiteHelper;

import java.util.List;

public class SDKDBUtils {
    private static SDKDBUtils sSDKDBUtils;
    private List<SDKUserDO> mUserDataList;
    /**
     * Cap on stored accounts, enforced only when a new user name is added.
     */
    private static final int MAX_COUNT = 10;

    private SDKDBUtils() {

    }

    /**
     * Lazily creates the single instance on first use.
     */
    public static SDKDBUtils getInstance() {
        if (sSDKDBUtils == null) {
            sSDKDBUtils = new SDKDBUtils();
        }

        return sSDKDBUtils;
    }

    /**
     * Re-queries the database on every call and replaces mUserDataList, so the list always
     * reflects the latest stored order.
     */
    public List<SDKUserDO> getUserDataList(Context context) {
        SDKSQLiteHelper sqlHelper = new SDKSQLiteHelper(context);
        mUserDataList = sqlHelper.queryData(null,"last_time DESC");
        return mUserDataList;
    }

    public void deleteUserData(Context context, String userName) {
        getUserDataList(context);

        // Stops after the first match; removing an element and then continuing the for-each loop
        // would break its iteration.
        for (SDKUserDO data : mUserDataList) {
            if (data.getUserName().equals(userName)) {
                mUserDataList.remove(data);

                SDKSQLiteHelper sqlHelper = new SDKSQLiteHelper(context);
                sqlHelper.deleteData(data.getId());
                break;
            }
        }
    }

    public void saveUserData(Context context, String userName, String password) {
        saveUserData(context, userName, password, false);
    }

    public void saveUserData(Context context, String userName, String password, boolean isLogin) {
        getUserDataList(context);

        // The last-used time is stored as whole seconds in string form.
        String time = System.currentTimeMillis() / 1000 + "";
        SDKUserDO userData = null;
        int maxId = 0;
        // One pass both finds the first row with this user name and records the largest id.
        // Example: with ids 3, 7 and 5, a new user gets id 8.
        for (SDKUserDO data : mUserDataList) {
            if (userData == null && data.getUserName().equals(userName)) {
                userData = data;
                userData.setSafePassword(password);
                userData.setLogin(isLogin);
                userData.setLastTime(time);
            }

            if (data.getId() > maxId) {
                maxId = data.getId();
            }
        }

        SDKSQLiteHelper sqlHelper = new SDKSQLiteHelper(context);
        if (userData == null) {
            // Keep at most MAX_COUNT accounts; drop the least recently used one
            if (mUserDataList.size() >= MAX_COUNT) {
                SDKUserDO removeData = mUserDataList.remove(mUserDataList.size() - 1);
                if (removeData != null) {
                    sqlHelper.deleteData(removeData.getId());
                }
            }

            // A new account goes to the front of the list, matching the most-recent-first order.
            userData = new SDKUserDO(maxId + 1, userName, password, isLogin, time);
            mUserDataList.add(0, userData);
        }

        sqlHelper.saveData(userData);
    }

    /**
     * Returns the first account whose user name matches exactly, or null if there is none.
     */
    public SDKUserDO getUserData(Context context, String userName) {
        getUserDataList(context);
        SDKUserDO result = null;
        for (SDKUserDO sdkudo : mUserDataList) {
            if (sdkudo.getUserName().equals(userName)) {
                result = sdkudo;
                break;
            }
        }
        return result;
    }
}
