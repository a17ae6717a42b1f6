/*
 * Binds the pay adapter to the QuickSdkSTSSAgg singleton by setting the inherited channel field
 * when it is constructed.
 */
package com.valtevik.sdk;

import android.app.Activity;

import com.valtevik.sdk.adapter.STSSAggPayAdapter;

/**
 * The pay plugin of the QuickSDK channel.
 */
public class QuickSdkSTSSAggPay extends STSSAggPayAdapter {

    public QuickSdkSTSSAggPay(Activity context) {
        super(context);
        mSTSSAggChannelSdk = QuickSdkSTSSAgg.getInstance();
    }
}
