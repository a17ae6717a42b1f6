/*
 * Turns a pay request into the channel SDK's role and payment beans, hands them to SDKManager.pay,
 * and keeps the order ID and order info in the singleton. paySuccessed, payFailed and payCanceled
 * report to the pay notifier from that stored order, so they always refer to the latest pay call,
 * and they skip the report when no notifier is set. getGoodsDes, getOrderId and getCallbackURL
 * also derive their values from the stored order or from AppConfig.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.manager.SDKManager;

public class PayAdapter implements IPayAdapter {
    /**
     * Copied from ActivityAdapter.tag once, when the holder creates this instance.
     */
    private String tag = ActivityAdapter.tag;

    @Override
    public void pay(final Activity activity, final String orderID, final String channelOrderID, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            // This path fails before orderInfo is stored, which is why the String overload of
            // payFailed accepts a null orderInfo.
            payFailed("没有订单信息");
            return;
        }

        // Stored before the SDK call so that later result callbacks can name this order.
        this.orderID = orderID;
        this.orderInfo = orderInfo;

        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

            UserRoleData userRoleData = new UserRoleData();
            userRoleData.setServerId(gameRoleInfo.getServerID());
            userRoleData.setServerName(gameRoleInfo.getServerName());
            userRoleData.setRoleId(gameRoleInfo.getGameRoleID());
            userRoleData.setRoleName(gameRoleInfo.getGameRoleName());
            userRoleData.setRoleLevel(gameRoleInfo.getGameRoleLevel());
            userRoleData.setRolePower(gameRoleInfo.getGameRolePower());
            userRoleData.setRoleCreateTime(gameRoleInfo.getRoleCreateTime());
            UserPayData userPayData = new UserPayData();
            userPayData.setMoney(orderInfo.getAmount());
            userPayData.setGoodsName(orderInfo.getGoodsName());
            userPayData.setOrderId(orderID);
            // The order ID is sent both as the order ID and as the extra data.
            userPayData.setExtraData(orderID);
            SDKManager.getInstance().pay(activity,userRoleData, userPayData);
        } catch (Exception ex) {
            ExCollector.reportError(ex, ExNode.PAY);
            payFailed(ex);
        }
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public String getPayParams() {
        return null;
    }

    private String orderID;
    private OrderInfo orderInfo;

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    /**
     * 商品描述
     *
     */
    public String getGoodsDes() {
        // Prefixes the count unless it is 1: count 1 with "Gem" gives "Gem", and count 5 gives
        // "5Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
                + orderInfo.getGoodsName();
    }

    /**
     * CP订单号(quickSDK订单号)
     *
     */
    public String getOrderId() {
        // Falls back to the order info's CP order ID when the stored ID is null or empty.
        return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
    }

    /**
     * 支付结果回调地址
     */
    public String getCallbackURL() {
        StringBuilder str = new StringBuilder();
        // The callback path is followed by the configured channel type and product code, separated
        // by a slash.
        str.append("http://callback.sdk.quicksdk.net/callback/").append(AppConfig.getInstance().getChannelType()).append("/").append(AppConfig.getInstance().getProductCode());
        return str.toString();
    }

    public void paySuccessed() {
        Log.d(tag, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID,
                    orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        }
    }

    public void payFailed(Throwable ex) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(ex);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // The throwable's message is sent as the failure text, with an empty third argument.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), ex.getMessage(),"");
        }
    }

    public void payFailed(String content) {
        Log.e(tag, "pay failed: " + content);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // orderInfo is still unset when pay() is called without order info
            String cpOrderID = orderInfo == null ? "" : orderInfo.getCpOrderID();
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderID, content == null ? "" : content,"");
        }
    }

    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }
}
