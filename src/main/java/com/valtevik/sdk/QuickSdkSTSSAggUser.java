/*
 * Construction runs in a fixed order. The channel singleton is taken and initialised with the
 * aggregator's params, and its return value becomes the supported-method set. The channel then
 * gets its listeners, and only after that is the delayed onCreate forwarded.
 */
package com.valtevik.sdk;

import android.app.Activity;

import com.valtevik.sdk.adapter.STSSAggUserAdapter;

/**
 * The user plugin of the QuickSDK channel: it starts QuickSdkSTSSAgg with the aggregator's params,
 * takes the methods the channel supports, and joins the channel to the activity lifecycle.
 */
public class QuickSdkSTSSAggUser extends STSSAggUserAdapter {

    public QuickSdkSTSSAggUser(Activity context) {
        super(context);
        mSTSSAggChannelSdk = QuickSdkSTSSAgg.getInstance();
        setSupportedMethods(mSTSSAggChannelSdk.initSDK(context, STSSAggSdk.getInstance().getSDKParams()));
        mSTSSAggChannelSdk.setAllSdkListener();
        // The game activity was created before the plugins loaded, so the channel is told now.
        STSSAggSdk.getInstance().onCreate();
    }
}
