/*
 * Models one stored user row: numeric id, user name, password, login flag and last time. The login
 * flag is held as an Integer, and the boolean constructor and setter turn true into 1 and false
 * into 0.
 */
package com.galtenix.sdk.bean.sdk;

/**
 * 用户数据库
 */
public class SDKUserDO {
    private Integer mId;
    private String mUserName;
    private String mPassword;
    /**
     * Holds 1 or 0 when set through a boolean overload, while the Integer overloads store any
     * value, including null.
     */
    private Integer mLogin;
    private String mLastTime;

    public SDKUserDO(int id, String userName, String password, Integer login, String lastTime) {
        mId = id;
        mUserName = userName;
        mPassword = password;
        mLogin = login;
        mLastTime = lastTime;
    }

    public SDKUserDO(int id, String userName, String password, boolean login, String lastTime) {
        mId = id;
        mUserName = userName;
        mPassword = password;
        mLogin = login? 1 : 0;
        mLastTime = lastTime;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public void setLogin(Integer login) {
        mLogin = login;
    }

    public void setLogin(boolean login) {
        mLogin = login? 1 : 0;
    }

    public void setLastTime(String lastTime) {
        mLastTime = lastTime;
    }

    public Integer getId() {
        return mId;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getPassword() {
        return mPassword;
    }

    public Integer getLogin() {
        return mLogin;
    }

    public String getLastTime() {
        return mLastTime;
    }

    /**
     * Reads the same mPassword field as getPassword, and setSafePassword writes the same field as
     * setPassword, with no transformation either way.
     */
    public String getSafePassword() {
        return mPassword;
    }

    public void setSafePassword(String password) {
        mPassword = password;
    }
}
