/*
 * Answers identity and age questions by reading the channel SDK's isRealName and playerAge, and
 * passes identify() straight to it. The constructor ignores its context, and mSTSSAggChannelSdk
 * must be assigned before any call.
 */
package com.valtevik.sdk.adapter;

import android.app.Activity;

import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.qnInterface.ISTSSAggIdentify;

public class STSSAggIdentifyAdapter implements ISTSSAggIdentify {
    
    protected STSSAggChannelSdk mSTSSAggChannelSdk;
    public STSSAggIdentifyAdapter(Activity context){
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void identify() {
        mSTSSAggChannelSdk.identify();
    }

    @Override
    public boolean isAudlt() {
        //这里表示这个属性在渠道是18岁以上是这个值
        return mSTSSAggChannelSdk.playerAge>=18;
    }

    @Override
    public boolean isIdentify() {
        return mSTSSAggChannelSdk.isRealName;
    }
    
}
