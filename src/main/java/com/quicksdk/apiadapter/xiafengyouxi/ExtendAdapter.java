/*
 * Answers extension calls by method type: type 120 opens ChannlerSplashActivity, and type 105
 * builds a verified-info status from the adult and age values set earlier through the setters. The
 * splash path keeps the calling activity, so that ChannlerSplashActivity can call startQuickSplash
 * to resume it when its splash stops. The status path sends a JSON object to any callback, copies
 * the values into the current user's info and passes that info to Extend.callPlugin.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.QuickSdkSplashActivity;
import com.quicksdk.apiadapter.IExtendAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendAdapter implements IExtendAdapter {
    /**
     * Copied from ActivityAdapter.tag once, when the holder creates the instance; later changes to
     * that tag do not reach it.
     */
    private String tag = ActivityAdapter.tag;
    /**
     * Set by handleChannelSplash and read by startQuickSplash; it stays null until a type 120
     * call.
     */
    QuickSdkSplashActivity splashActivity = null;

    public void setAdultChannel(boolean adultChannel) {
        this.adultChannel = adultChannel;
        Log.d(tag,"adultChannel======="+ adultChannel );
    }
    public void setAgeChannel(int ageChannel) {
        this.ageChannel = ageChannel;
        Log.d(tag,"ageChannel======="+ ageChannel );
    }

    @Override
    public String callFunction(Activity activity, int methodType) {
        Log.d(tag, "callFunction:" + methodType);

        switch (methodType) {
            case 120:
                //渠道启动闪屏
                handleChannelSplash(activity);
                break;
        }

        // Returns an empty string for every method type.
        return "";
    }

    @Override
    public boolean isFunctionSupported(int methodType) {

        switch (methodType) {
            case 120:
                return true;
            default:
                return false;
        }

    }

    private static class AdapterHolder {
        private static ExtendAdapter adapter = new ExtendAdapter();
    }

    public static ExtendAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    @Override
    public void callFunctionWithParams(Activity activity, int methodType, Object... params) {
        switch (methodType) {
            case 120:
                //渠道启动闪屏
                handleChannelSplash(activity);
                break;
            case 105:
                // 实名认证信息
                getVerifiedInfo(activity,null);
                break;
        }
    }

    @Override
    public void callFunctionWithParamsCallBack(Activity activity, int methodType, BaseCallBack callBack, Object... params) {
        if (methodType == 120) {
            //如果渠道支持，使用渠道的启动闪屏
            handleChannelSplash(activity);
        }
        if (methodType == 105) {
            getVerifiedInfo(activity,callBack);
        }
    }

    private void handleChannelSplash(Activity activity) {
        // The cast requires the caller to be a QuickSdkSplashActivity; any other activity throws
        // ClassCastException before the channel splash opens.
        splashActivity= (QuickSdkSplashActivity) activity;
        Intent it = new Intent(activity, ChannlerSplashActivity.class);
        activity.startActivity(it);
    }

    public void startQuickSplash() {
        if (splashActivity != null) {
            splashActivity.startSplash();
        }
    }
    private boolean adultChannel;   //防沉迷
    private int ageChannel;         //防沉迷

    private void getVerifiedInfo(Activity activity,BaseCallBack callBack){
        JSONObject jsonObject = new JSONObject();
        // Before any setter call these are false and 0, which gives JSON with age 0, realName
        // false, resumeGame true and an empty other.
        boolean isAdultChannel = this.adultChannel;
        boolean resumeGame = true;
        int age = this.ageChannel;
        //第一步，添加json描述，uid  、age 、realName 、resumeGame  、other 是必须的。
        try {
            jsonObject.put("uid", UserAdapter.getInstance().getUserInfo(activity).getUID());
            jsonObject.put("age", age);
            jsonObject.put("realName", isAdultChannel);
            jsonObject.put("resumeGame", resumeGame);
            jsonObject.put("other", "");
        } catch (JSONException e) {
        }
        //第二步，把json描述拼接到返回字段
        String getVerifiedInfoResult=jsonObject.toString();
        Log.d(tag,getVerifiedInfoResult);
        //第三步，返回防沉迷状态
        if (callBack != null) {
            callBack.onSuccess(jsonObject);
        }
        // realName becomes "1" or "0", and age becomes its decimal string, for example 18 gives
        // "18".
        UserAdapter.getInstance().getUserInfo(activity).setRealName(isAdultChannel?"1":"0");
        UserAdapter.getInstance().getUserInfo(activity).setAge(age+"");
        Extend.getInstance().callPlugin(activity, 10086,UserAdapter.getInstance().getUserInfo(activity));
    }
}
