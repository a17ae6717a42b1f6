/*
 * Forwards each activity lifecycle callback of the host game to the channel SDK's SDKManager
 * singleton and logs it under a tag built from the configured channel name. onApplicationInit has
 * to run first, because it stores the context that getResId reads and sets the tag that the other
 * adapters copy. onDestroy forwards the call and then drops the stored context.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;
import com.galtenix.sdk.manager.SDKManager;

public class ActivityAdapter implements IActivityAdapter {
    /**
     * Starts empty and becomes "channel." plus the quicksdk_channel_name config value in
     * onApplicationInit; ExtendAdapter and PayAdapter copy it when their instances are built.
     */
    public static String tag = "";
    private static Context mContext;

    /**
     * Resolves a resource id by name and type, for example ("app_name", "string"), in the stored
     * context's package; it only works between onApplicationInit and onDestroy, while mContext is
     * set.
     */
    public static int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    @Override
    public void onApplicationInit(Context context) {
        mContext = context;
        tag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(tag, "onApplicationInit");
    }

    @Override
    public void onCreate(Activity activity) {
        Log.i(tag, "onCreate");
        //在此调用渠道的onCreate生命周期接口
        SDKManager.getInstance().onCreate(null);
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(tag, "onStart");
        //在此调用渠道的onStart生命周期接口
        SDKManager.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(tag, "onResume");
        //在此调用渠道的onResume生命周期接口
        SDKManager.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(tag, "onPause");
        //在此调用渠道的onPause生命周期接口
        SDKManager.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(tag, "onStop");
        //在此调用渠道的onStop生命周期接口
        SDKManager.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        Log.i(tag, "onRestart");
        //在此调用渠道的onRestart生命周期接口
        SDKManager.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.i(tag, "onDestroy");
        //在此调用渠道的onDestroy生命周期接口
        SDKManager.getInstance().onDestroy(activity);
        // Cleared after forwarding, so getResId has no context until onApplicationInit runs again.
        mContext = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        //在此调用渠道的onNewIntent生命周期接口
        Log.i(tag, "onNewIntent");
        SDKManager.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //在此调用渠道的onActivityResult生命周期接口
        Log.i(tag, "onActivityResult");
        // Only the request code, result code and data reach the SDK; the activity is not passed
        // on.
        SDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On the first getInstance call the JVM initializes this holder and creates the single
     * instance.
     */
    private static class AdapterHolder {
        private static ActivityAdapter adapter = new ActivityAdapter();
    }

    public static ActivityAdapter getInstance() {
        return AdapterHolder.adapter;
    }
}
