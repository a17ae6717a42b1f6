/*
 * Carries one payment request: order id, extra data, goods name, and an amount that is rounded to
 * two decimals when stored.
 */
package com.galtenix.sdk.bean;

import android.annotation.SuppressLint;

import java.util.Locale;

public class UserPayData {
    private String mOrderId;
    private String mExtraData;
    private double mMoney;
    private String mGoodsName;

    public double getMoney() {
        return mMoney;
    }

    @SuppressLint("DefaultLocale")
    public void setMoney(double money) {
        // Rounds by formatting and then parsing back, e.g. 12.346 becomes "12.35" and then 12.35.
        // Locale.US keeps a dot separator, which parseDouble needs; a comma form like "12,35"
        // would throw.
        mMoney = Double.parseDouble(String.format(Locale.US, "%.2f", money));
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getExtraData() {
        return mExtraData;
    }

    public void setExtraData(String extraData) {
        mExtraData = extraData;
    }

}
