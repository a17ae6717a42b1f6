/*
 * Drives OrderModule's polling against Device's servers. Orders are added with their creation time
 * in seconds and kept in the yyUtils preferences under orderCache. Each start() asks the
 * order-state endpoint about every kept order, and paid ones reach SDKManager.sPayCallback. The
 * first round must drop only the stale order. The second round, after fresh is marked paid, must
 * report it once and leave the cache empty.
 */
package com.galtenix.sdk.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtenix.sdk.callback.PayCallback;
import com.galtenix.sdk.manager.SDKManager;
import com.galtenix.sdk.util.SPUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testkit.Device;

/**
 * The order-state polling: an unpaid order is kept and asked about again, a paid one reaches the
 * pay callback once and leaves the cache, an unpaid one older than five minutes is dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderModuleTest {

    @Test
    public void pollingRules() {
        Device device = new Device();
        // The shared sSDKInfo gets Device's app id and key before any request is made.
        SDKUtils.sSDKInfo.setAppId(Device.APP_ID);
        SDKUtils.sSDKInfo.setAppKey(Device.APP_KEY);
        List<String> paid = new ArrayList<>();
        SDKManager.sPayCallback = new PayCallback() {
            @Override
            public void onSuccess(String orderId, String money) {
                paid.add(orderId + " " + money);
            }

            @Override
            public void onFailed(String msg) {
            }
        };
        // Times are whole seconds since the epoch. Fresh is 0 s old; stale is 301 s old, one
        // second past the 300 s limit.
        int now = (int) (System.currentTimeMillis() / 1000);
        OrderModule.addOrder("fresh", now);
        OrderModule.addOrder("stale", now - 301);
        OrderModule.start();
        // Both orders are queried, the stale one included, so two calls are expected before the
        // stale one leaves the cache.
        device.until("both orders asked about", () -> device.servers.calls("/pay/get_order_state.php").size() == 2);
        device.until("the stale order dropped", () -> SPUtils.getInstance("yyUtils").getStringSet("orderCache").size() == 1);
        // An unpaid answer keeps the callback silent.
        assertTrue(paid.isEmpty());

        // Marking the order paid only after the first round means only the second start() can see
        // it.
        device.servers.account.markPaid("fresh", "6.0");
        OrderModule.start();
        device.until("the pay callback", () -> !paid.isEmpty());
        // The callback gets the order id and the money string as the server gave them.
        assertEquals("[fresh 6.0]", paid.toString());
        device.until("the cache emptied", () -> SPUtils.getInstance("yyUtils").getStringSet("orderCache").isEmpty());
    }
}
