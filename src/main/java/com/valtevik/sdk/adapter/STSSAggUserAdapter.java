/*
 * A base user adapter for channels. It sends login, logout, exit and extra-data submission to the
 * channel SDK. Subclasses override the no-op hooks, such as custom login, account switching, gift
 * codes, real-name registration and anti-addiction queries. showAccountCenter reports that no
 * account center exists. Support checks follow a list that subclasses fill through
 * setSupportedMethods: an empty list means every method is supported, otherwise only names in the
 * list count.
 */
package com.valtevik.sdk.adapter;

import android.app.Activity;

import com.valtevik.sdk.STSSAggChannelSdk;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.qnInterface.ISTSSAggUser;

import java.util.ArrayList;
import java.util.List;

public abstract class STSSAggUserAdapter implements ISTSSAggUser{
    
    protected List<String> supportedMethods;

    protected STSSAggChannelSdk mSTSSAggChannelSdk;

    protected Activity aContext ;
    public STSSAggUserAdapter(Activity context){
        /* 初始化上下文 */
        aContext = context;
        supportedMethods = new ArrayList<String>();
    }

    protected void setSupportedMethods(String[] methodNames){
        // An empty array leaves the list unchanged. With an empty list, isSupportMethod still
        // answers true for everything.
        if(methodNames.length==0){
            // 表示支持所有的方法
            return ;
        }
        for(String name : methodNames){
            // Names are appended, so calling this again adds to the list and duplicates are kept.
            supportedMethods.add(name);
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if(supportedMethods.size()==0){
            return true;
        }
        // With {"login"} registered, "login" is true and "logout" is false.
        return supportedMethods.contains(methodName);
    }

    @Override
    public void login() {
        mSTSSAggChannelSdk.login();
    }

    @Override
    public void loginCustom(String s) {
        /* 自定义的接口时候这里重写 */
    }

    @Override
    public void switchLogin() {
        /* 切换账号接口重写 */
    }

    @Override
    public void logout() {
        mSTSSAggChannelSdk.logout();
    }

    @Override
    public boolean submitExtraData(STSSUserExtraData data) {
        return mSTSSAggChannelSdk.submitExtraData(data);
    }

    @Override
    public boolean showAccountCenter() {
        /* 对渠道如果有这个功能才进行操作 */
        return false;
    }

    @Override
    public void postGiftCode(String s) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }
    
    @Override
    public void exit() {
        mSTSSAggChannelSdk.exit();
    }
}
