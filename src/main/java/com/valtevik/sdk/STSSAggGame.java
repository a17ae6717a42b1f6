/*
 * A static facade the game calls from its Application and Activity lifecycle methods and for
 * account, role-report, payment, share and identification actions; each method logs under TAG and
 * forwards to the STSSAggSdk singleton or to one of the plugin singletons (STSSAggUser,
 * STSSAggPay, STSSAggShare, STSSAggIdentify). The shared state it reads lives on STSSAggSdk:
 * isInitFinish, the current UToken and identifyInfo. Calls need an order: setSDKListener before
 * init, and init before login, because login does nothing until isInitFinish is true. Role
 * reports, logout and payment require a non-null token and otherwise only show a "please log in
 * first" toast.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.widget.Toast;

import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSShareParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.identify.IdentifyInfo;
import com.valtevik.sdk.permission.PermissionUtils;
import com.valtevik.sdk.plugin.STSSAggIdentify;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.plugin.STSSAggShare;
import com.valtevik.sdk.plugin.STSSAggUser;
import com.valtevik.sdk.utils.AppUtils;
import com.valtevik.sdk.utils.STSSAggUtils;
import com.valtevik.sdk.utils.Utils;
import com.valtevik.sdk.verify.STSSUToken;

/**
 * 游戏SDK接口
 */
public class STSSAggGame {

    /**
     * Log tag passed to every STSSAggSdk.log/eLog call in this class; the lifecycle listener in
     * onCreate logs under its own literal tag instead.
     */
    public static final String TAG = "QNGameCenter";

    /**
     * 在Application 的 attachBaseContext() 方法中调用
     */
    public static void onAppAttachBaseContext(Application app, Context base) {
        STSSAggSdk.getInstance().onAppAttachBaseContext(app, base);
    }
    /**
     * 在Application 的 onCreate() 方法中调用
     */
    public static void appCreate(Application app) {

        STSSAggSdk.getInstance().appCreate(app);
        //隐藏android P 弹框
        STSSAggUtils.closeAndroidPDialog();
    }
    /**
     * 在Application 的 onConfigurationChanged() 方法中调用
     */
    public static void onAppConfigurationChanged(Application app, Configuration newConfig) {

        STSSAggSdk.getInstance().onAppConfigurationChanged(app, newConfig);

    }
    /**
     * 在Activity中 OnCreate() 方法初始化回调监听 ，在init之前调用
     */
    public static void setSDKListener(STSSAggSdkListener listener) {
        // A null listener is reported with an error log and is not passed to STSSAggSdk.
        if (listener != null) {

            STSSAggSdk.log(TAG, "setSDKListener");
            STSSAggSdk.getInstance().setSDKListener(listener);
        } else {
            STSSAggSdk.eLog(TAG, "listener is null !");
        }
    }
    /**
     * 在Activity中 OnCreate() 方法中调用
     * @param activity 游戏的activity对象
     */
    public static void init(Activity activity) {
        // A null activity is only logged, so STSSAggSdk is never initialised from this call and
        // login stays blocked.
        if (activity != null) {
            STSSAggSdk.log(TAG, "init");
            STSSAggSdk.getInstance().init(activity);
        } else {
            STSSAggSdk.eLog(TAG, "game activity is null !");
        }
    }
    /**
     * 账号登录
     */
    public static void login() {
        //初始化完成后才登录
        if (STSSAggSdk.getInstance().isInitFinish){
            // A user counts as logged in only when both the UToken and its token string are
            // non-null; the same test guards logout, the role reports and orderAndPay.
            STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
            if (uToken == null || uToken.getToken() == null){
                STSSAggSdk.log(TAG, "login");
                // The isLogin flag is set before the user plugin starts its login, so it is
                // already true while that login runs.
                STSSAggSdk.getInstance().isLogin = true;
                STSSAggUser.getInstance().login();
            }else {
                // With a token already present no login starts; the toast tells the player to
                // switch accounts instead.
                Toast.makeText(STSSAggSdk.getInstance().getContext(),"已经登录，请切换账号登陆！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public static String getOrientation() {

        return STSSAggSdk.getInstance().getOrientation();
    }

    /***
     * 账号登出
     */
    public static void logout() {
        //判断用是否是登录状态调用登出方法
        STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
        // Logout is forwarded only when a token exists; otherwise the user just sees the "please
        // log in first" toast.
        if (uToken == null || uToken.getToken() == null){
            Toast.makeText(STSSAggSdk.getInstance().getContext(),"请先登录！", Toast.LENGTH_SHORT).show();
        }else {
            STSSAggSdk.log(TAG, "logout");
            STSSAggUser.getInstance().logout();
        }
    }
    /**
     * 账号注册或创建角色
     */
    public static void roleCreate(STSSUserExtraData extraData) {

        STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
        if (uToken == null || uToken.getToken() == null){
            Toast.makeText(STSSAggSdk.getInstance().getContext(),"请先登录！", Toast.LENGTH_SHORT).show();
        }else {
            // The data type tags the report kind: "1" for role creation, "2" for entering the game
            // (roleEnterGame) and "3" for an info update (roleUpdateInfor). It is written onto the
            // caller's object, so extraData must be non-null.
            extraData.setDataType("1");
            STSSAggUser.getInstance().submitExtraData(extraData);
        }
    }
    /**
     * 账号进入游戏角色信息上报
     */
    public static void roleEnterGame(STSSUserExtraData extraData) {

        STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
        if (uToken == null || uToken.getToken() == null){
            Toast.makeText(STSSAggSdk.getInstance().getContext(),"请先登录！", Toast.LENGTH_SHORT).show();
        }else {
            extraData.setDataType("2");
            STSSAggUser.getInstance().submitExtraData(extraData);
        }
    }
    /**
     * 角色信息更新上报
     */
    public static void roleUpdateInfor(STSSUserExtraData extraData) {

        STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
        if (uToken == null || uToken.getToken() == null){
            Toast.makeText(STSSAggSdk.getInstance().getContext(),"请先登录！", Toast.LENGTH_SHORT).show();
        }else {
            extraData.setDataType("3");
            STSSAggUser.getInstance().submitExtraData(extraData);
        }
    }
    /**
     * 退出回调监听 游戏或者监听返回键触发
     */
    public static void exit() {

        STSSAggSdk.log(TAG, "exit");
        // Unlike the account actions, exit has no login check and is forwarded in every case.
        STSSAggUser.getInstance().exit();
    }

    /**
     * 下单并支付，需要实名认证时先进行认证
     */
    public static void orderAndPay(STSSPayParams data) {
        STSSUToken uToken = STSSAggSdk.getInstance().getUToken();
        if (uToken == null || uToken.getToken() == null){
            Toast.makeText(STSSAggSdk.getInstance().getContext(),"请先登录！", Toast.LENGTH_SHORT).show();
        }else {
            // data.toString() runs before anything else, so data must be non-null.
            STSSAggSdk.log(TAG, "orderAndPay->" + data.toString());

            // identifyInfo may be null, in which case payment goes straight to STSSAggPay.
            IdentifyInfo identifyInfo = STSSAggSdk.getInstance().identifyInfo;
            // Identification comes first when auth or forced auth is on and getCreateTime() is
            // false. Example: isAuth false, forceAuth true, createTime false gives true && true,
            // so identify() runs and nothing is paid yet.
            if (identifyInfo != null && (identifyInfo.getIsAuth() || identifyInfo.getForceAuth())
                    && !identifyInfo.getCreateTime()) {
                //调用实名认证的操作
                STSSAggSdk.dLog(TAG," 测试支付实名认证 ");
                // The order data is left in STSSAggPay.params instead of being paid now, so it
                // stays available while identification runs.
                STSSAggPay.getInstance().params = data;
                STSSAggIdentify.getInstance().identify();
            } else {
                STSSAggPay.getInstance().orderAndPay(data);
            }

        }

    }
    /**
     * 游戏内分享
     */
    public static void share(STSSShareParams params) {
        // params must be non-null because toString() is called on it for the log line.
        STSSAggSdk.log(TAG, "share->" + params.toString());
        STSSAggShare.getInstance().share(params);
    }
    /**
     * 发起实名认证
     */
    public static void identify() {
        STSSAggSdk.log(TAG, "isIdentify");
           STSSAggIdentify.getInstance().identify();
    }
    /**
     * 是否获得实名认证
     */
    public static boolean isIdentify() {
        STSSAggSdk.log(TAG, "isIdentify");
        return STSSAggIdentify.getInstance().isIdentify();
    }
    /**
     * 是否成人
     */
    public static boolean isAudlt() {
        STSSAggSdk.log(TAG, "isAudlt");
        return STSSAggIdentify.getInstance().isAudlt();
    }

    /**
     * Reads the version code from STSSAggSdk; no package lookup happens here.
     */
    public static int getApkVersionCode() {
        STSSAggSdk.log(TAG, "getApkVersionCode");

        return STSSAggSdk.getInstance().getGameVersionCode();
    }

    public static String getApkVersionName() {
        STSSAggSdk.log(TAG, "getApkVersionName");

        return STSSAggSdk.getInstance().getVersionName();
    }
    /**
     * 在Activity中 onActivityResult() 方法中调用
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        STSSAggSdk.log(TAG, "onActivityResult");
        STSSAggSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 在Activity中 onBackPressed() 方法中调用
     */
    public static void onBackPressed() {
        STSSAggSdk.log(TAG, "onBackPressed");
        STSSAggSdk.getInstance().onBackPressed();
    }
    /**
     * 在Activity中 onCreate() 方法中调用
     */
    public static void onCreate() {
        STSSAggSdk.log(TAG, "onCreate");
        // getContext() returns the game Activity held by STSSAggSdk; it can be null, for example
        // before init, and then no status listener is registered.
        Activity  activity = STSSAggSdk.getInstance().getContext();
        if (null != activity) {
            // The listener only logs the activity class name when the app moves to the foreground
            // or background; onDestroy removes it with the same activity.
            AppUtils.registerAppStatusChangedListener(activity,new Utils.OnAppStatusChangedListener() {

                @Override
                public void onForeground() {
                    Log.i("STSSAggSdk", "activity (" + (activity != null ? activity.getClass().getName() : "null") + ") foreground");
                }

                @Override
                public void onBackground() {
                    Log.i("STSSAggSdk", "activity (" + (activity != null ? activity.getClass().getName() : "null") + ") background");
                }
            });
        }
        // STSSAggSdk's own onCreate runs after the listener registration and also runs when no
        // activity is available.
        STSSAggSdk.getInstance().onCreate();
    }
    /**
     * 在Activity中 onStart() 方法中调用
     */
    public static void onStart() {
        STSSAggSdk.log(TAG, "onStart");
        STSSAggSdk.getInstance().onStart();
    }

    /**
     * 在Activity中 onPause() 方法中调用
     */
    public static void onPause() {
        STSSAggSdk.log(TAG, "onPause");
        STSSAggSdk.getInstance().onPause();
    }

    /**
     * 在Activity中 onResume() 方法中调用
     */
    public static void onResume() {
        STSSAggSdk.log(TAG, "onResume");
        STSSAggSdk.getInstance().onResume();
    }

    /**
     * 在Activity中 onNewIntent() 方法中调用
     */
    public static void onNewIntent(Intent intent) {
        STSSAggSdk.log(TAG, "onNewIntent");
        STSSAggSdk.getInstance().onNewIntent(intent);
    }

    /**
     * 在Activity中 onStop() 方法中调用
     */
    public static void onStop() {
        STSSAggSdk.log(TAG, "onStop");
        STSSAggSdk.getInstance().onStop();
    }

    /**
     * 在Activity中 onDestroy() 方法中调用
     */
    public static void onDestroy() {
        STSSAggSdk.log(TAG, "onDestroy");
        // The activity is read again so the listener registered in onCreate is unregistered before
        // STSSAggSdk tears down in onDestroy.
        Activity activity = STSSAggSdk.getInstance().getContext();
        if (null != activity) {
            AppUtils.unregisterAppStatusChangedListener(activity);
        }
        STSSAggSdk.getInstance().onDestroy();
    }

    /**
     * 在Activity中 onRestart() 方法中调用
     */
    public static void onRestart() {
        STSSAggSdk.log(TAG, "onRestart");
        STSSAggSdk.getInstance().onRestart();
    }

    /**
     * 在Activity中 onConfigurationChanged() 方法中调用
     */
    public static void onConfigurationChanged(Configuration newConfig) {
        STSSAggSdk.log(TAG, "onConfigurationChanged");

        STSSAggSdk.getInstance().onConfigurationChanged(newConfig);
    }

    public boolean isGranted(String per){
        // Unlike the other members this is an instance method, so it needs an STSSAggGame object;
        // the check itself is done by PermissionUtils.
        return PermissionUtils.isGranted(per);
    }
}
