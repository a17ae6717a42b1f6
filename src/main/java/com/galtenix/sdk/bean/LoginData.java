/*
 * Holds the result of one login as plain mutable fields, read and written through getter and
 * setter pairs with no checks.
 */
package com.galtenix.sdk.bean;

public class LoginData {
    private String mUserId;
    private String mSessionId;
    private String mAge;
    /**
     * Boxed Boolean, so this flag and mIsBingPhone stay null until set, and unboxing an unset
     * value into a boolean throws NullPointerException.
     */
    private Boolean mIsRegister;
    private Boolean mIsBingPhone;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public Boolean getRegister() {
        return mIsRegister;
    }

    public void setRegister(Boolean register) {
        mIsRegister = register;
    }

    public Boolean getBingPhone() {
        return mIsBingPhone;
    }

    public void setBingPhone(Boolean bingPhone) {
        mIsBingPhone = bingPhone;
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        mAge = age;
    }
}
