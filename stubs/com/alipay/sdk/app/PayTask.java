// Stand-in for the Alipay payment SDK (billing is not rebuilt): no payment is made here, so
// every pay answers "not paid" in Alipay's result format.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Ignores both arguments and answers at once, unlike Alipay's blocking payment flow.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={4000};memo={no payment made};result={}";
    }
}
