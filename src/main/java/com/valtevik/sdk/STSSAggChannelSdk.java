/*
 * Base class for channel adapters: it holds the shared adapter in a static field, the current
 * activity, an SDKState value and account flags, and declares the operations each channel must
 * supply, from init, login and pay to role data, logout, exit and age checks.
 */
package com.valtevik.sdk;

import android.app.Activity;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;

public abstract class STSSAggChannelSdk {

    protected static STSSAggChannelSdk instance;

    // 游戏SDK启动状态
    public enum SDKState {
        /**
         * state starts at StateDefault; nothing in this class moves it to another value.
         */
        StateDefault, StateIniting, StateInited, StateLogin, StateLogined
    }

    // SDK状态标识
    protected SDKState state = SDKState.StateDefault;
    // 当前activity
    protected Activity mActivity;
    protected String loginResult;
    /**
     * The shown QuickSDK adapter uses its own isSwitch field, not this one.
     */
    protected boolean isSwitch;// 账号切换标志

    public abstract String[] initSDK(Activity activity, SDKParams cpConfig);

    public abstract void parseSDKParams(SDKParams params);

    protected abstract void initSdk(Activity activity);

    public abstract void login();

    public abstract void pay(STSSPayParams params);

    public abstract boolean submitExtraData(STSSUserExtraData upData);

    public abstract void logout();

    public abstract void exit();

    /**
     * Public and starting at false and 0, so an age check such as playerAge >= 18 fails until
     * something sets playerAge.
     */
    public boolean isRealName = false;
    public int playerAge = 0;

    public abstract void identify();

    public abstract boolean isIdentify();

    public abstract boolean isAudlt();


    public abstract String getOrderExtension();

    public abstract void setAllSdkListener();

}
