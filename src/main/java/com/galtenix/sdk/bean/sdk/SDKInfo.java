/*
 * Holds SDK-wide settings and start-up flags: init and debug switches, app identifiers, a tracking
 * key, tag strings, and remembered phone login details. Every String field except wxAppID starts
 * as an empty string, so its getter returns "" until a setter runs. Flags start false except
 * mDebug, so debug mode is on until setDebug(false) is called.
 */
package com.galtenix.sdk.bean.sdk;

public class SDKInfo {
    private boolean mInit = false;
    /**
     * Defaults to true, unlike every other flag in this class.
     */
    private boolean mDebug = true;

    private String mAppId = "";
    private String mAppKey = "";
    private String mAppTag = "";
    private String mTrackingAppKey = "";

    /**
     * mFirstStart and mStartReport are independent flags, and setting one never changes the other.
     */
    private boolean mFirstStart = false;
    private boolean mStartReport = false;

    private boolean mSwitchAccountLogin = false;
    private String mTag1 = "";
    private String mTag2 = "";
    private String mTag3 = "";
    private String mTag4 = "";
    private String mAliveId = "";
    private String mLastPhoneNumber = "";
    private String mPhoneLoginUserName = "";

    /**
     * Starts false, so isDefaultAgree returns false until setDefaultAgree(true) runs.
     */
    private boolean mIsDefaultAgree = false;

    /**
     * Has no initializer, so this is the one String field that starts null, and getWxAppID returns
     * null until it is set.
     */
    private String wxAppID;

    public boolean isInit() {
        return mInit;
    }

    public void setInit(boolean init) {
        mInit = init;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

    public String getAppTag() {
        return mAppTag;
    }

    public void setAppTag(String appTag) {
        mAppTag = appTag;
    }

    public boolean isFirstStart() {
        return mFirstStart;
    }

    /**
     * Gives the same first-start flag as an int, 1 for true and 0 for false. For example, after
     * setFirstStart(true) this returns 1 while isFirstStart returns true.
     */
    public int getFirstStart() {
        return mFirstStart ? 1 : 0;
    }

    public void setFirstStart(boolean firstStart) {
        mFirstStart = firstStart;
    }

    public boolean isStartReport() {
        return mStartReport;
    }

    public void setStartReport(boolean startReport) {
        this.mStartReport = startReport;
    }

    public boolean isSwitchAccountLogin() {
        return mSwitchAccountLogin;
    }

    public void setSwitchAccountLogin(boolean sSwitchAccountLogin) {
        this.mSwitchAccountLogin = sSwitchAccountLogin;
    }

    public String getTag1() {
        return mTag1;
    }

    public void setTag1(String tag1) {
        this.mTag1 = tag1;
    }

    public String getTag2() {
        return mTag2;
    }

    public void setTag2(String tag2) {
        this.mTag2 = tag2;
    }

    public String getTag3() {
        return mTag3;
    }

    public void setTag3(String tag3) {
        this.mTag3 = tag3;
    }

    public String getTag4() {
        return mTag4;
    }

    public void setTag4(String tag4) {
        this.mTag4 = tag4;
    }

    public String getTrackingAppKey() {
        return mTrackingAppKey;
    }

    public void setTrackingAppKey(String trackingAppKey) {
        mTrackingAppKey = trackingAppKey;
    }

    public String getAliveId() {
        return mAliveId;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field rather than the parameter.
     */
    public void setAliveId(String mAliveId) {
        this.mAliveId = mAliveId;
    }

    public String getLastPhoneNumber() {
        return mLastPhoneNumber;
    }

    public void setLastPhoneNumber(String phoneNumber) {
        mLastPhoneNumber = phoneNumber;
    }

    public String getPhoneLoginUserName() {
        return mPhoneLoginUserName;
    }

    /**
     * Stored separately from mLastPhoneNumber, so setting one leaves the other unchanged.
     */
    public void setPhoneLoginUserName(String phoneLoginUserName) {
        mPhoneLoginUserName = phoneLoginUserName;
    }

    public String getWxAppID() {
        return wxAppID;
    }

    public void setWxAppID(String wxAppID) {
        this.wxAppID = wxAppID;
    }

    public boolean isDefaultAgree() {
        return mIsDefaultAgree;
    }

    public void setDefaultAgree(boolean defaultAgree) {
        this.mIsDefaultAgree = defaultAgree;
    }
}
