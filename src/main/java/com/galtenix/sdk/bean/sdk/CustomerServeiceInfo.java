/*
 * Holds four contact values for customer service, which are set once through the four-argument
 * constructor and only read afterwards, since there are no setters.
 */
package com.galtenix.sdk.bean.sdk;

public class CustomerServeiceInfo {
    private String mWebSite;
    private String mPhoneNumber;
    private String mQQ;
    private String mWeChatAccount;

    /**
     * Throws on every call, so an instance can only come from the four-argument constructor.
     */
    public CustomerServeiceInfo() {
        throw new UnsupportedOperationException("u can't such instantiate me...");
    }

    public CustomerServeiceInfo(String mWebSite, String mPhoneNumber, String mQQ, String mWeChatAccount) {
        this.mWebSite = mWebSite;
        this.mPhoneNumber = mPhoneNumber;
        this.mQQ = mQQ;
        this.mWeChatAccount = mWeChatAccount;
    }

    public String getWebSite() {
        return mWebSite;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public String getQQ() {
        return mQQ;
    }

    public String getWeChatAccount() {
        return mWeChatAccount;
    }

}
