/*
 * A payment adapter that hands pay requests and order-extension lookups to the channel SDK and
 * reports every method as supported. The constructor leaves mSTSSAggChannelSdk unset, so it must
 * be assigned before pay is called.
 */
package com.valtevik.sdk.adapter;

import android.app.Activity;

import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.qnInterface.ISTSSAggPay;

public abstract class STSSAggPayAdapter implements ISTSSAggPay {
    
    protected STSSAggChannelSdk mSTSSAggChannelSdk;
    public STSSAggPayAdapter(Activity context){
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pay(STSSPayParams data) {
        mSTSSAggChannelSdk.pay(data);
    }

    @Override
    public String getOrderExtension() {
        return mSTSSAggChannelSdk.getOrderExtension();
    }
    
}
