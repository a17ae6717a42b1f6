// Stand-in for the QuickSDK host framework: gives each pay its host order id and hands it to
// the channel's pay adapter.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.concurrent.atomic.AtomicInteger;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private final AtomicInteger sequence = new AtomicInteger();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        String orderID = "Q" + System.currentTimeMillis() + sequence.incrementAndGet();
        QuickSDK.adapters().adtPay().pay(activity, orderID, "", orderInfo, roleInfo);
    }
}
