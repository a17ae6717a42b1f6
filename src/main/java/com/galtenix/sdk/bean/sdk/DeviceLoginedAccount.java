/*
 * Records one account that has logged in on this device, with its bound phone number, last login
 * time and last game name, all as strings. The constructor fills every field at once, and the
 * setters let any of them be replaced later.
 */
package com.galtenix.sdk.bean.sdk;

public class DeviceLoginedAccount {
    private String mAccount;
    private String mBindPhoneNumber;
    /**
     * The time is kept as the string passed in, with no parsing or format check here.
     */
    private String mLastLoginTime;
    private String mLastLoginGameName;

    public DeviceLoginedAccount(String account, String phoneNumber, String time, String game) {
        mAccount = account;
        mBindPhoneNumber = phoneNumber;
        mLastLoginTime = time;
        mLastLoginGameName = game;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        this.mAccount = account;
    }

    public String getBindPhoneNumber() {
        return mBindPhoneNumber;
    }

    public void setBindPhoneNumber(String bindPhoneNumber) {
        this.mBindPhoneNumber = bindPhoneNumber;
    }

    public String getLastLoginTime() {
        return mLastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.mLastLoginTime = lastLoginTime;
    }

    public String getLastLoginGameName() {
        return mLastLoginGameName;
    }

    public void setLastLoginGameName(String lastLoginGameName) {
        this.mLastLoginGameName = lastLoginGameName;
    }
}
