/*
 * The game fills the product, price, server and role fields and calls isRight to validate them.
 * toMap then turns the order into an ordered string map for sending. Every field is a String,
 * including price and counts, so numbers are checked only in isRight and are otherwise passed on
 * exactly as written. payWay and callBack have setters but no getters, and toMap does not write
 * them. toString reuses toMap, so the logs show exactly the fields that are sent.
 */
package com.valtevik.sdk.bean;

import com.valtevik.sdk.SDKTools;
import com.valtevik.sdk.STSSAggSdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game's order. The aggregator fills order id, extension, pay way, callback and notify url
 * once the aggregation server has made the order.
 */
public class STSSPayParams {

    private String productId;
    private String productName;
    private String productDesc;
    private String price;
    private String buyNum;
    private String coinNum;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vip;
    private String orderID;
    private String extension;
    private String payWay;
    private String callBack;
    private String payNotifyUrl;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * The order fields the game must fill: product id and name, a positive price and buy number,
     * and the role and server ids.
     */
    public boolean isRight() {
        // The blank check uses isNullOrEmpty, so whitespace-only values fail too. The error log
        // prints the whole order through toString.
        if (SDKTools.isNullOrEmpty(productId) || SDKTools.isNullOrEmpty(productName)
                || SDKTools.isNullOrEmpty(roleId) || SDKTools.isNullOrEmpty(serverId)) {
            STSSAggSdk.eLog("STSSPayParams", "productId, productName, roleId and serverId are required: " + this);
            return false;
        }
        try {
            // price may be fractional while buyNum must parse as an integer. "6.00" with "1"
            // passes, while a price of "0" or a buyNum of "1.5" fails. A null or non-numeric value
            // throws and is caught below.
            if (Double.parseDouble(price) > 0 && Integer.parseInt(buyNum) > 0) {
                return true;
            }
        } catch (Exception e) {
            // falls through to the error below
        }
        // Reached both when a number is zero or negative and when parsing threw.
        STSSAggSdk.eLog("STSSPayParams", "price and buyNum must be positive numbers: " + this);
        return false;
    }

    /**
     * The order fields sent to the aggregation server; unset fields are left out.
     */
    public Map<String, String> toMap() {
        // LinkedHashMap keeps insertion order, so both the map and the toString log list keys in
        // the order written below.
        Map<String, String> map = new LinkedHashMap<>();
        put(map, "product_id", productId);
        put(map, "product_name", productName);
        put(map, "product_desc", productDesc);
        put(map, "price", price);
        put(map, "buy_num", buyNum);
        put(map, "coin_num", coinNum);
        put(map, "server_id", serverId);
        put(map, "server_name", serverName);
        put(map, "role_id", roleId);
        put(map, "role_name", roleName);
        put(map, "role_level", roleLevel);
        put(map, "vip", vip);
        put(map, "order_id", orderID);
        put(map, "extension", extension);
        // payWay and callBack are never put, so they never reach the map.
        put(map, "notify_url", payNotifyUrl);
        return map;
    }

    /**
     * A package-private helper that STSSUserExtraData shares. A null value is skipped rather than
     * stored, but an empty string is kept as an empty value.
     */
    static void put(Map<String, String> map, String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    @Override
    public String toString() {
        // Used in isRight's error logs, so each log shows only the fields that are set.
        return toMap().toString();
    }
}
