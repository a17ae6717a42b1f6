// Stand-in for the QuickSDK host framework: loads AppConfig, creates and starts the channel's
// Application and tells the channel's activity adapter that the application is up.
package com.quicksdk;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.quicksdk.utility.AppConfig;

import java.lang.reflect.Method;

public class QuickSdkApplication extends Application {
    private Application channelApplication;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppConfig.getInstance().load(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        try {
            channelApplication = (Application) Class.forName(
                    "com.quicksdk.apiadapter." + channel + ".ChannelApplication").newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(channelApplication, getBaseContext());
            channelApplication.onCreate();
        } catch (Exception e) {
            throw new IllegalStateException("channel application of " + channel, e);
        }
        QuickSDK.adapters().adtActivity().onApplicationInit(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (channelApplication != null) {
            channelApplication.onConfigurationChanged(newConfig);
        }
    }
}
