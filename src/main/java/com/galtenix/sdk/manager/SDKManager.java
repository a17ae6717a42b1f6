/*
 * Central entry point the host game calls to drive the SDK. It keeps one lazily created instance,
 * the game Activity in a static field, and the game's callbacks in public static fields that other
 * SDK code can invoke. init stores the Activity and starts InitConfigModule; login, logout,
 * setUserInfo, pay and bindPhone each first check SDKUtils' shared init or user state and stop
 * early when a precondition fails. The static loginCallback and logoutCallback close those flows
 * by updating the stored LoginData, the float ball and the shared user data before notifying the
 * game. The lifecycle methods forward to the collection plugin and show or hide the float ball,
 * and the permission helpers check or request CALL_PHONE and READ_SMS on Android 6.0 and later.
 */
package com.galtenix.sdk.manager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.galtenix.sdk.bean.LoginData;
import com.galtenix.sdk.bean.UserPayData;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.callback.BindPhoneCallback;
import com.galtenix.sdk.callback.ExitCallback;
import com.galtenix.sdk.callback.InitCallback;
import com.galtenix.sdk.callback.LoginCallback;
import com.galtenix.sdk.callback.LogoutCallback;
import com.galtenix.sdk.callback.PayCallback;
import com.galtenix.sdk.callback.UpdateCallback;
import com.galtenix.sdk.config.SDKConfig;
import com.galtenix.sdk.constant.SDKConstants;
import com.galtenix.sdk.module.CertificationModule;
import com.galtenix.sdk.module.FloatWindowModule;
import com.galtenix.sdk.module.InitConfigModule;
import com.galtenix.sdk.module.UserDataModule;
import com.galtenix.sdk.plugin.GISM;
import com.galtenix.sdk.plugin.collection;
import com.galtenix.sdk.ui.SDKActivity;
import com.galtenix.sdk.ui.dialog.ExitGameTipDialog;
import com.galtenix.sdk.ui.dialog.NewYNDialog;
import com.galtenix.sdk.ui.dialog.TipDialog;
import com.galtenix.sdk.util.LogUtils;
import com.galtenix.sdk.util.ToastUtils;
import com.galtenix.sdk.util.Utils;
import com.galtenix.sdk.util.sdk.DeviceTool;
import com.galtenix.sdk.util.sdk.SDKDBUtils;
import com.galtenix.sdk.util.sdk.SDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK核心管理类
 * <p>
 * 单例模式
 */
public class SDKManager {

    // 最小支付金额(元)
    private static final double LESS_PAY_MONEY = 0.01;

    /**
     * Created on the first getInstance call; the lint suppression covers static references that
     * hold Android objects.
     */
    @SuppressLint("StaticFieldLeak")
    private static SDKManager sSDKManager;
    /**
     * Set only by init with a non-null Activity; getActivity throws until then, while showFloat
     * and onDestroy read the field directly.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity sActivity;

    /**
     * Set by loginCallback and cleared by logoutCallback, so onResume treats a non-null value as a
     * logged-in user.
     */
    private LoginData mLoginData;

    /**
     * Public static so SDK code outside this class can report results; each field is replaced by
     * its setter and stays null if the game never sets it.
     */
    public static InitCallback sInitCallback;
    public static LoginCallback sLoginCallback;
    public static LogoutCallback sLogoutCallback;
    public static PayCallback sPayCallback;
    public static ExitCallback sExitCallback;
    public static UpdateCallback sUpdateCallback;
    public static BindPhoneCallback sBindPhoneCallback;

    private SDKManager() {

    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static SDKManager getInstance() {
        if (sSDKManager == null) {
            sSDKManager = new SDKManager();
        }
        return sSDKManager;
    }

    /**
     * Fails fast when init has not stored an Activity, so the static permission helpers below work
     * only after init ran with a non-null Activity.
     */
    public static Activity getActivity() {
        if (sActivity == null) {
            throw new NullPointerException("u must init SDK first");
        }
        return sActivity;
    }

    public String getSDKVersion() {
        return SDKConfig.SDK_VERSION;
    }

    public String getOaid() {
        return DeviceTool.getOaid();
    }

    public void setLoginData(LoginData mLoginData) {
        this.mLoginData = mLoginData;
    }

    public LoginData getLoginData() {
        return mLoginData;
    }

    /**
     * A null application is only logged; it is still handed on to SDKUtils.applicationInit.
     */
    public void applicationInit(Application application) {
        if (application == null) {
            LogUtils.e("application null");
        }
        SDKUtils.applicationInit(application);
    }

    /**
     * Returns early once SDKUtils reports the SDK as initialized, so a second call keeps the first
     * Activity and debug flag. A null activity leaves any earlier stored Activity in place. login
     * and showFloat refuse to run until the init flag is set.
     */
    public void init(Activity activity, boolean isDebug) {
        if (SDKUtils.sSDKInfo.isInit()) {
            LogUtils.i("sdk already init");
            return;
        }
        if (activity != null) {
            sActivity = activity;
        }
        SDKUtils.sSDKInfo.setDebug(isDebug);
        InitConfigModule.start();
    }

    /**
     * Delegates to SDKUtils.login only when the init flag is set; otherwise it shows a restart
     * toast and returns.
     */
    public void login(Activity activity) {
        if (!SDKUtils.sSDKInfo.isInit()) {
            ToastUtils.showShort("初始化失败，请重启游戏");
            return;
        }
        SDKUtils.login(activity);
    }

    public void logout(Activity activity) {
        // A current user id that Utils.isSpace rejects counts as not logged in; the same check
        // guards setUserInfo, pay and bindPhone.
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }
        // The current user name and password are saved to the local database unless the password
        // equals "1000"; logoutCallback then clears the session either way.
        if (!SDKUtils.sSDKUserData.getCurPassword().equals("1000")) {
            SDKDBUtils.getInstance().saveUserData(activity,
                    SDKUtils.sSDKUserData.getCurUserName(),
                    SDKUtils.sSDKUserData.getCurPassword());
        }
        logoutCallback();
    }

    public void setUserInfo(int eventId, UserRoleData data) {
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }

        // Event id 4 is checked with the simple role verifier and every other id with the full
        // one; a failed check returns without any toast.
        boolean verifyRet = eventId == 4 ? SDKUtils.verifyGameRoleDataSimple(data) : SDKUtils.verifyGameRoleData(data);
        if (!verifyRet) {
            return;
        }
        if (ExitGameTipDialog.isShow()) {
            //游戏账号已经退出游戏,阻止上传数据
            LogUtils.i("already ready exit game,stop update");
            return;
        }

        // Stamps the role with the current user id and stores it as the shared role before the
        // certification, user-data and collection modules are updated with it.
        data.setUserId(SDKUtils.sSDKUserData.getCurUserId());
        SDKUtils.sUserRoleData = data;
        CertificationModule.updateOnlineTime();
        UserDataModule.update(eventId, data);
        collection.setUserInfo(eventId, data.getServerId(), data.getRoleId(),data.getRoleName(),data.getRoleLevel());
    }

    /**
     * Unlike setUserInfo, a failed role or order check shows a toast. The role is recorded with
     * event id 3 in both UserDataModule and collection before SDKUtils.pay starts the payment with
     * the order.
     */
    public void pay(Activity activity, UserRoleData data, UserPayData orderData) {
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }
        if (!SDKUtils.verifyGameRoleData(data)) {
            ToastUtils.showShort("请正确配置角色信息");
            return;
        }
        if (!SDKUtils.verifyOrderData(orderData)) {
            ToastUtils.showShort("请正确配置订单信息");
            return;
        }
        data.setUserId(SDKUtils.sSDKUserData.getCurUserId());
        SDKUtils.sUserRoleData = data;
        UserDataModule.update(3, data);
        collection.setUserInfo(3, data.getServerId(), data.getRoleId(),data.getRoleName(),data.getRoleLevel());
        SDKUtils.pay(activity, orderData);
    }

    /**
     * Skipped when no user is logged in or the account already has a bound phone; otherwise the
     * shared activity type is set to bind-phone before SDKActivity is started.
     */
    public void bindPhone(Activity activity) {
        if (Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            ToastUtils.showShort("请先登录");
            return;
        }
        if (SDKUtils.sSDKUserData.isBindPhoneState()) {
            ToastUtils.showShort("账号已绑定手机");
            return;
        }
        SDKUtils.sActivityType = SDKConstants.ACTIVITY_TYPE_BIND_PHONE;
        activity.startActivity(new Intent(activity.getBaseContext(), SDKActivity.class));
    }

    /**
     * The confirm dialog appears only when the game registered an exit callback, so with none
     * registered this call does nothing. The positive button dismisses and calls onExit; the
     * negative one only dismisses.
     */
    public void exit(final Activity activity) {
        if (sExitCallback != null) {
            final NewYNDialog dialog = new NewYNDialog(activity);
            dialog.setTitle("提示").setMessage("确定要退出游戏吗？")
                    .setPositive("退出游戏").setNegtive("再玩一会")
                    .setOnClickBottomListener(new NewYNDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                            sExitCallback.onExit();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Each setter stores into its static field and returns the singleton, so calls chain, e.g.
     * getInstance().setInitCallback(a).setLoginCallback(b).
     */
    public SDKManager setInitCallback(InitCallback callback) {
        sInitCallback = callback;
        return SDKManager.getInstance();
    }

    public SDKManager setLoginCallback(LoginCallback callback) {
        sLoginCallback = callback;
        return SDKManager.getInstance();
    }

    public SDKManager setLogoutCallback(LogoutCallback callback) {
        sLogoutCallback = callback;
        return SDKManager.getInstance();
    }

    public SDKManager setPayCallback(PayCallback callback) {
        sPayCallback = callback;
        return SDKManager.getInstance();
    }

    public SDKManager setExitCallback(ExitCallback callback) {
        sExitCallback = callback;
        return SDKManager.getInstance();
    }

    public SDKManager setUpdateCallback(UpdateCallback callback) {
        sUpdateCallback = callback;
        return SDKManager.getInstance();
    }

    public SDKManager setBindPhoneCallback(BindPhoneCallback callback){
        sBindPhoneCallback = callback;
        return SDKManager.getInstance();
    }

    /**
     * With no login callback registered nothing happens, not even storing the LoginData. The float
     * state is set to true just before it is read, so showFloat is always attempted; then a
     * non-blank online tip is shown in a dialog, a success toast appears and the game's onSuccess
     * runs.
     */
    public static void loginCallback(LoginData loginData) {
        if (sLoginCallback != null) {
            getInstance().setLoginData(loginData);
            SDKUtils.sSDKUserData.setShowFloatState(true);
            //登录成功,开启浮球
            if (SDKUtils.sSDKUserData.isShowFloatState()) {
                showFloat();
            }
            String tip = SDKUtils.sSDKUserData.getOnlineText();
            if (!Utils.isSpace(tip)) {
                TipDialog.show(SDKManager.getActivity(), tip);
            }
            ToastUtils.showShort("登录成功");
            sLoginCallback.onSuccess(loginData);
        }
    }

    /**
     * collection.setLogout reads the current user id, so it must run before resetData wipes the
     * user data. The role data is then reset, UserDataModule is shut down, the switch-account flag
     * is set, and the game's logout callback runs if one is registered.
     */
    public static void logoutCallback() {
        getInstance().setLoginData(null);

        FloatWindowModule.hide();
        CertificationModule.update("quit");
        collection.setLogout(SDKUtils.sSDKUserData.getCurUserId());
        SDKUtils.sSDKUserData.resetData();
        SDKUtils.sUserRoleData.resetData();
        UserDataModule.shutdown(true);
        SDKUtils.sSDKInfo.setSwitchAccountLogin(true);

        if (sLogoutCallback != null) {
            sLogoutCallback.onSuccess();
        }
    }

    /**
     * The float ball manager is built from the stored Activity on first show and reused
     * afterwards; nothing is shown while no user is logged in.
     */
    public static void showFloat() {
        if (!SDKUtils.sSDKInfo.isInit()) {
            ToastUtils.showShort("初始化失败，请重启游戏");
            return;
        }
        if (!Utils.isSpace(SDKUtils.sSDKUserData.getCurUserId())) {
            if (FloatWindowModule.mFloatBallManager == null) {
                FloatWindowModule.initSinglePageFloatBall(sActivity);
            }
            FloatWindowModule.mFloatBallManager.show();
        }
    }

    /**
     * Shows the restart toast instead of hiding when the SDK is not initialized.
     */
    public static void hideFloat() {
        if (!SDKUtils.sSDKInfo.isInit()) {
            ToastUtils.showShort("初始化失败，请重启游戏");
        } else {
            FloatWindowModule.hide();
        }
    }

    /**
     * Only reports app activation to the collection plugin; savedInstanceState is not used.
     */
    public void onCreate(Bundle savedInstanceState) {
        collection.onAppActive();
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    /**
     * Redisplays the float ball only when login data exists and the SDK is initialized, pairing
     * with onStop, which hides it.
     */
    public void onResume(Activity activity) {
        collection.onResume(activity);
        if (getInstance().getLoginData() != null && SDKUtils.sSDKInfo.isInit()) {
            showFloat();
        }
    }

    public void onPause(Activity activity) {
        collection.onPause(activity);
    }

    /**
     * The manager is null until showFloat first builds it, hence the check.
     */
    public void onStop(Activity activity) {
        if (FloatWindowModule.mFloatBallManager != null) {
            FloatWindowModule.mFloatBallManager.hide();
        }
    }

    /**
     * Reports app exit to GISM and then ends the whole process, so any cleanup of the host must
     * happen before this call.
     */
    public void onDestroy(Activity activity) {
        GISM.onExitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
        sActivity.finish();
        System.exit(0);
    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Results of the permission requests made below, which use request code 0, are not handled
     * here.
     */
    public void onRequestPermissionsResult(int callbackId, String[] permissions, int[] grantResults) {

    }

    /**
     * 检查是否拥有拨打电话权限
     */
    public static boolean existCallPhonePermission() {
        // Starts true so devices below Android 6.0, where permissions are granted at install,
        // report granted without a runtime check.
        boolean b = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.CALL_PHONE;
            int check = getActivity().checkSelfPermission(permission);
            if (check != PackageManager.PERMISSION_GRANTED) {
                b = false;
            }
        }
        return b;
    }
    /**
     * 检查是否拥有获取短信内容的权限
     */
    public static boolean existReadSMSPermission() {
        // Same pattern as the call-phone check, for READ_SMS.
        boolean b = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String permission = Manifest.permission.READ_SMS;
            int check = getActivity().checkSelfPermission(permission);
            if (check != PackageManager.PERMISSION_GRANTED) {
                b = false;
            }
        }
        return b;
    }

    /**
     * 获取拨打电话权限
     */
    public static void getCallPhonePermission() {
        // The permission is requested only when it is missing and the system says no rationale is
        // needed; when a rationale is indicated, a toast asks the user to turn it on in settings
        // instead of requesting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            String permission = Manifest.permission.CALL_PHONE;
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                    permissions.add(permission);
                }
            }
            // 如果有未允许的权限，直接 申请该权限
            if (!permissions.isEmpty()) {
                getActivity().requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
            // 如果用户之前拒绝过该权限，提示手动开启
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                ToastUtils.showShort("请到设置手动打开相关权限！");
            }
        }
    }

    /**
     * 获取获取短信内容权限
     */
    public static void getReadSMSPermission() {
        // Unlike the call-phone helper, READ_SMS is requested whenever it is missing, with no
        // rationale check and no toast.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            String permission = Manifest.permission.READ_SMS;
            if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
            }
            // 如果有未允许的权限，直接 申请该权限
            if (!permissions.isEmpty()) {
                getActivity().requestPermissions(permissions.toArray(new String[permissions.size()]), 0);
            }
        }
    }
}
