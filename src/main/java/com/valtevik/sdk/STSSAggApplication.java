/*
 * An application subclass of QuickSdkApplication that passes three application events on to
 * STSSAggSdk, each after the superclass has handled it: attachBaseContext passes the base context,
 * onCreate runs appCreate and then STSSAggUtils.closeAndroidPDialog, and configuration changes
 * pass the new Configuration.
 */
package com.valtevik.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.quicksdk.QuickSdkApplication;
import com.valtevik.sdk.utils.STSSAggUtils;

public class STSSAggApplication extends QuickSdkApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        STSSAggSdk.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        STSSAggSdk.getInstance().appCreate(this);
        STSSAggUtils.closeAndroidPDialog();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        STSSAggSdk.getInstance().onAppConfigurationChanged(this, newConfig);
    }


}
