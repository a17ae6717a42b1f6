/*
 * Default real-name plugin: it starts STSSAggGameIDActivity for a result, and an activity callback
 * registered on the SDK at construction reacts when that page returns. The status queries read
 * STSSAggSdk's identifyInfo, so they reflect only the last info fetched. Closing the page is what
 * refetches that info and resumes a stashed payment.
 */
package com.valtevik.sdk.identify;

import android.app.Activity;
import android.content.Intent;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.adapter.STSSAggActivityCallbackAdapter;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.qnInterface.ISTSSAggIdentify;

/**
 * The aggregator's own real-name plugin, used when the channel config names none. identify()
 * opens the real-name page; when the page returns, the identity info is asked for again and an
 * order kept in STSSAggPay.params while the page was open goes on to pay.
 */
public class STSSAggIdentify implements ISTSSAggIdentify {

    /**
     * Request code that ties startActivityForResult in identify() to the filter in the callback;
     * results with any other code are ignored here.
     */
    static final int REQUEST_REAL_NAME = 0x5a17;

    private final Activity mActivity;

    public STSSAggIdentify(Activity activity) {
        mActivity = activity;
        STSSAggSdk.getInstance().setActivityCallback(new STSSAggActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                // resultCode and intent are not read, so the follow-up runs however the page was
                // closed, including when the user backs out.
                if (requestCode == REQUEST_REAL_NAME) {
                    onRealNamePageClosed();
                }
            }
        });
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void identify() {
        Intent intent = new Intent(mActivity, STSSAggGameIDActivity.class);
        intent.putExtra("url", STSSAggSdk.getInstance().getURL("qnAgg_url_realname"));
        intent.putExtra("fcm2", 1);
        mActivity.startActivityForResult(intent, REQUEST_REAL_NAME);
    }

    @Override
    public boolean isIdentify() {
        IdentifyInfo info = STSSAggSdk.getInstance().identifyInfo;
        // False while no identify info has been fetched yet.
        return info != null && info.getCreateTime();
    }

    @Override
    public boolean isAudlt() {
        IdentifyInfo info = STSSAggSdk.getInstance().identifyInfo;
        return info != null && info.getIsAdult();
    }

    private void onRealNamePageClosed() {
        if (STSSAggSdk.getInstance().getUToken() != null) {
            // Fully qualified because the plugin-package class shares this class's simple name;
            // the refetch runs only when a user token exists.
            com.valtevik.sdk.plugin.STSSAggIdentify.getInstance().getIdentifyInfo();
        }
        STSSPayParams params = STSSAggPay.getInstance().params;
        if (params != null) {
            // Cleared before paying, so a stashed order is sent at most once per page close.
            STSSAggPay.getInstance().params = null;
            STSSAggPay.getInstance().orderAndPay(params);
        }
    }
}
