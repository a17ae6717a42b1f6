/*
 * Reports a payment: order id and amount, or a failure message.
 */
package com.galtenix.sdk.callback;

public interface PayCallback {
    /**
     * The order id and the paid amount.
     */
    void onSuccess(String orderId, String money);

    void onFailed(String msg);
}
