/*
 * Describes a game role and its server, with every text field starting as an empty string and able
 * to return to that state through resetData. The int constants are event codes kept alongside the
 * data, and nothing in this class reads them. Setters store values as given, so a caller can still
 * put null into any field.
 */
package com.galtenix.sdk.bean;

public class UserRoleData {
    private String mServerId;
    private String mServerName;
    private String mRoleId;
    private String mRoleName;
    private String mRoleLevel;
    private String mRolePower;
    private String mRoleCreateTime;

    private String mUserId;

    /**
     * Event codes run 0 through 5 without gaps and are all distinct, so one int identifies one
     * event kind.
     */
    public static final int SDK_CREATE_ROLE = 0;
    public static final int SDK_ENTER_GAME = 1;
    public static final int SDK_LEVEL_UP = 2;
    public static final int SDK_PAY = 3;
    public static final int SDK_ENTER_SERVER = 4;
    public static final int SDK_AUTO = 5;

    /**
     * Fields start as "" rather than null, so getters and toString give empty text for unset
     * values instead of null.
     */
    public UserRoleData() {
        mServerId = "";
        mServerName = "";
        mRoleId = "";
        mRoleName = "";
        mRoleLevel = "";
        mRolePower = "";
        mRoleCreateTime = "";
        mUserId = "";
    }

    /**
     * Sets the same eight fields to "" as the constructor does, so one instance can be reused for
     * another role.
     */
    public void resetData() {
        mServerId = "";
        mServerName = "";
        mRoleId = "";
        mRoleName = "";
        mRoleLevel = "";
        mRolePower = "";
        mRoleCreateTime = "";
        mUserId = "";
    }

    public String getServerId() {
        return mServerId;
    }

    public void setServerId(String serverId) {
        this.mServerId = serverId;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public void setRoleId(String roleId) {
        this.mRoleId = roleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public void setRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.mRoleLevel = roleLevel;
    }

    public String getRolePower() {
        return mRolePower;
    }

    public void setRolePower(String rolePower) {
        this.mRolePower = rolePower;
    }

    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.mRoleCreateTime = roleCreateTime;
    }

    public String getServerName() {
        return mServerName;
    }

    public void setServerName(String serverName) {
        this.mServerName = serverName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public String toString() {
        return "UserRoleData{" +
                "mServerId='" + mServerId + '\'' +
                ", mServerName='" + mServerName + '\'' +
                ", mRoleId='" + mRoleId + '\'' +
                ", mRoleName='" + mRoleName + '\'' +
                ", mRoleLevel='" + mRoleLevel + '\'' +
                ", mRolePower='" + mRolePower + '\'' +
                ", mRoleCreateTime='" + mRoleCreateTime + '\'' +
                ", mUserId='" + mUserId + '\'' +
                '}';
    }
}
