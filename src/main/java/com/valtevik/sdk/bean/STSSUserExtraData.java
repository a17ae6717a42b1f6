/*
 * The game fills a role's server, role, party and profile fields as strings, and the caller
 * chooses dataType. toMap turns the fields that are set into an ordered map with snake_case keys,
 * and toString prints that same map. Nothing is parsed or checked, so values such as level,
 * balance, power or gender reach the map exactly as the game wrote them. The fields are
 * independent: setting one never changes another.
 */
package com.valtevik.sdk.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's role report. dataType is set by STSSAggGame: "1" create, "2" enter game, "3" update.
 */
public class STSSUserExtraData {

    /**
     * Stored as given; no code here compares it with the values the class note lists.
     */
    private String dataType;
    /**
     * Sent as server_id, the same key STSSPayParams uses for its server id.
     */
    private String serverID;
    private String serverName;
    /**
     * Sent as role_id, the same key STSSPayParams uses for its role id.
     */
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * Sent under the key vip, matching STSSPayParams, even though the field name differs.
     */
    private String vipLv;
    private String balance;
    private String partyId;
    private String partyName;
    private String partyMasterId;
    private String partyMasterName;
    /**
     * Kept as text in whatever format the game chose; toMap sends it unchanged as create_time.
     */
    private String createTime;
    private String gender;
    private String power;
    private String occupationId;
    private String occupationName;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getVipLv() {
        return vipLv;
    }

    public void setVipLv(String vipLv) {
        this.vipLv = vipLv;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getPartyMasterId() {
        return partyMasterId;
    }

    public void setPartyMasterId(String partyMasterId) {
        this.partyMasterId = partyMasterId;
    }

    public String getPartyMasterName() {
        return partyMasterName;
    }

    public void setPartyMasterName(String partyMasterName) {
        this.partyMasterName = partyMasterName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public String getOccupationName() {
        return occupationName;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    /**
     * The role fields sent to the aggregation server; unset fields are left out.
     */
    public Map<String, String> toMap() {
        // Reuses STSSPayParams.put, so a null field is left out while an empty string is sent as
        // an empty value. For example, with only roleID "7" and serverID "1" set, the result is
        // {server_id=1, role_id=7}, in the insertion order below rather than the order the setters
        // were called.
        Map<String, String> map = new LinkedHashMap<>();
        STSSPayParams.put(map, "data_type", dataType);
        STSSPayParams.put(map, "server_id", serverID);
        STSSPayParams.put(map, "server_name", serverName);
        STSSPayParams.put(map, "role_id", roleID);
        STSSPayParams.put(map, "role_name", roleName);
        STSSPayParams.put(map, "role_level", roleLevel);
        STSSPayParams.put(map, "vip", vipLv);
        STSSPayParams.put(map, "balance", balance);
        STSSPayParams.put(map, "party_id", partyId);
        STSSPayParams.put(map, "party_name", partyName);
        STSSPayParams.put(map, "party_master_id", partyMasterId);
        STSSPayParams.put(map, "party_master_name", partyMasterName);
        STSSPayParams.put(map, "create_time", createTime);
        STSSPayParams.put(map, "gender", gender);
        STSSPayParams.put(map, "power", power);
        STSSPayParams.put(map, "occupation_id", occupationId);
        // Every field of the class has exactly one key here, so a new field must be added both as
        // a member and as a line in this list to be sent.
        STSSPayParams.put(map, "occupation_name", occupationName);
        return map;
    }

    @Override
    public String toString() {
        // Prints only the set fields, in toMap's key order.
        return toMap().toString();
    }
}
