/*
 * Connects the QuickSDK channel library to the aggregation layer behind STSSAggSdk. initSDK stores
 * the activity, reads productCode, productKey and AppOrientation, sets landscape mode and
 * registers a QuickSDK listener for each event type, while setAllSdkListener forwards activity
 * lifecycle calls to Sdk and drives Sdk.init. The listeners turn QuickSDK callbacks into
 * STSSAggSdk calls such as onResult, onInitResult, onLoginResult, onLogout and onExitResult,
 * except payment results, which are only logged. mInitSuccess links the init listener to onResume,
 * and isSwitch with switchUser carries a switched account from the switch listener to the next
 * login call.
 */
package com.valtevik.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.valtevik.sdk.bean.STSSPayParams;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.qnInterface.ISTSSAggActivityCallback;
import com.valtevik.sdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared adapter object, created by getInstance and kept in the static instance field of
 * STSSAggChannelSdk.
 */
public class QuickSdkSTSSAgg extends STSSAggChannelSdk {
    public static final String LOG_TAG = "quick Sdk";
    private static final String TAG = LOG_TAG;

    /**
     * Read by parseSDKParams and passed to Sdk.init both from the delayed runnable in onCreate and
     * from onResume, so initSDK must have run before those hooks fire.
     */
    private String productCode;
    private String productKey;
    private STSSPayParams payParams;
    /**
     * Raw AppOrientation value; initSdk treats only the exact string "1" as landscape.
     */
    private String orientation;

    /**
     * Set true only by the init listener's onSuccess and never reset in this class, so once init
     * succeeds onResume stops calling init.
     */
    boolean mInitSuccess;
    /**
     * Account saved by the switch-account listener, with keys uid, user_name and token, and handed
     * to onLoginResult by the next login call.
     */
    private Map<String, String> switchUser;
    /**
     * Activity given to the User, Payment and Sdk calls; lifecycle forwarding uses STSSAggSdk's
     * current context instead.
     */
    private Activity gameActivity = null;
    private boolean loginAfterInit = false;
    /**
     * Set true only when a switch succeeds with a non-null user, and cleared by login when it
     * hands over switchUser.
     */
    private boolean isSwitch = false;

    /**
     * Creates the adapter on first call and returns that same object afterwards; if a different
     * subclass already filled the shared field, that object is returned instead.
     */
    public static STSSAggChannelSdk getInstance() {
        if (instance == null) {
            instance = new QuickSdkSTSSAgg();
        }
        return instance;
    }

    /**
     * 初始化
     *
     * @param activity
     */
    @Override
    public String[] initSDK(Activity activity, SDKParams spParams) {
        STSSAggSdk.dLog(TAG, "initSDK();");
        mActivity = activity;
        gameActivity = activity;
        // parseSDKParams must run before initSdk, because initSdk reads orientation and the later
        // Sdk.init calls read productCode and productKey.
        parseSDKParams(spParams);
        initSdk(activity);

        // Returns these four function names to the caller; pay is not among them.
        String[] products = new String[]{"login", "logout", "exit", "submitExtraData"};
        return products;
    }

    @Override
    public void parseSDKParams(SDKParams params) {
        productCode = params.getString("productCode");
        productKey = params.getString("productKey");
        orientation = params.getString("AppOrientation");
    }

    @Override
    public void initSdk(Activity activity) {
        gameActivity = activity;
        // For example "1" gives landscape true, while "0" or "2" give false.
        boolean isLandscape = orientation.equals("1");
        QuickSDK.getInstance().setIsLandScape(isLandscape);

        // Registers the QuickSDK listeners; the init listener here is what later sets
        // mInitSuccess.
        initQkNotifiers();
    }

    /**
     * 监听生命周期
     */
    @Override
    public void setAllSdkListener() {
        // Most hooks fetch STSSAggSdk's current context and forward only when it is non-null;
        // onNewIntent forwards without that check, and onBackPressed and onConfigurationChanged
        // only log.
        STSSAggSdk.getInstance().setActivityCallback(new ISTSSAggActivityCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                STSSAggSdk.wLog(TAG, "onActivityResult");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
                }
            }

            @Override
            public void onCreate() {
                STSSAggSdk.wLog(TAG, "onCreate");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    // SDK init runs after a delay; onResume retries it until init has succeeded.
                    Handler handler = new Handler();
                    // The Handler binds to the calling thread's Looper, so the runnable runs on
                    // that thread 1000 ms later, with gameActivity, after Sdk.onCreate has already
                    // been forwarded.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Sdk.getInstance().init(gameActivity, productCode, productKey);
                        }
                    }, 1000);
                    Sdk.getInstance().onCreate(activity);

                }
            }

            @Override
            public void onStart() {
                STSSAggSdk.wLog(TAG, "onStart");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    Sdk.getInstance().onStart(activity);
                }
            }

            @Override
            public void onPause() {
                STSSAggSdk.wLog(TAG, "onPause");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    Sdk.getInstance().onPause(activity);
                }
            }

            @Override
            public void onResume() {
                STSSAggSdk.wLog(TAG, "onResume");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    // Unlike the delayed call, this init uses the current context, and it runs
                    // before Sdk.onResume is forwarded.
                    if (!mInitSuccess) {
                        Sdk.getInstance().init(activity, productCode, productKey);
                    }
                    Sdk.getInstance().onResume(activity);
                }
            }

            @Override
            public void onNewIntent(Intent newIntent) {
                STSSAggSdk.wLog(TAG, "onNewIntent");
                Sdk.getInstance().onNewIntent(newIntent);
            }

            @Override
            public void onStop() {
                STSSAggSdk.wLog(TAG, "onStop");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    Sdk.getInstance().onStop(activity);
                }
            }

            @Override
            public void onDestroy() {
                STSSAggSdk.wLog(TAG, "onDestroy");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    Sdk.getInstance().onDestroy(activity);
                }
            }

            @Override
            public void onRestart() {
                STSSAggSdk.wLog(TAG, "onRestart");
                Activity activity = STSSAggSdk.getInstance().getContext();
                if (activity != null) {
                    Sdk.getInstance().onRestart(activity);
                }
            }

            @Override
            public void onBackPressed() {
                STSSAggSdk.wLog(TAG, "onBackPressed");
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                STSSAggSdk.wLog(TAG, "onConfigurationChanged");
            }
        });
    }

    /**
     * Chains one setter per event type on QuickSDK; the listeners change only mInitSuccess,
     * isSwitch and switchUser in this object and otherwise report to STSSAggSdk or the log.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    @Override
                    public void onSuccess() {
                        // The flag is set first, so a resume arriving after this skips init;
                        // success is then sent twice, as code 1 through onResult and as
                        // InitResult(true).
                        mInitSuccess = true;
                        LogUtils.w(TAG, "quick sdk init success");
                        STSSAggSdk.getInstance().onResult(1, "quick sdk init success");
                        InitResult result = new InitResult(true);
                        STSSAggSdk.getInstance().onInitResult(result);
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        // Failure is reported only as code 2; mInitSuccess stays false, so the
                        // next onResume calls init again.
                        LogUtils.w(TAG, "quick sdk init failure");
                        STSSAggSdk.getInstance().onResult(2, "quick sdk init failure");
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    @Override
                    public void onSuccess(UserInfo qkUser) {
                        // A null UserInfo sends nothing: no login result and no result code.
                        if (qkUser != null) {
                            LogUtils.w(TAG,
                                    "登陆成功\n\r" + "UserID:  " + qkUser.getUID() + "\n\r"
                                            + "UserName:  " + qkUser.getUserName());
                            // Same three keys as switchUser, so both login paths give
                            // onLoginResult a map of the same shape.
                            Map<String, String> qnUser = new HashMap<String, String>() {{
                                put("uid", qkUser.getUID());
                                put("user_name", qkUser.getUserName());
                                put("token", qkUser.getToken());
                            }};
                            STSSAggSdk.getInstance().onLoginResult(qnUser);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and failure both report code 5; only the message text tells them
                        // apart.
                        STSSAggSdk.getInstance().onResult(5, "quick sdk login cancle");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        STSSAggSdk.getInstance().onResult(5, "quick sdk login failure");
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    @Override
                    public void onSuccess() {
                        // Success reports code 4 and then calls onLogout; failure reports code 9
                        // and does not call onLogout.
                        STSSAggSdk.getInstance().onResult(4, "quick sdk logout success");
                        STSSAggSdk.getInstance().onLogout();
                        STSSAggSdk.wLog(TAG, "quick sdk logout success");
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        STSSAggSdk.wLog(TAG, "quick sdk logout fail");
                        STSSAggSdk.getInstance().onResult(9, "quick sdk logout fail");
                    }
                })
                .setSwitchAccountNotifier(new SwitchAccountNotifier() {
                    @Override
                    public void onFailed(String message, String trace) {
                        // Switch failure and cancel reuse code 5 with login-style messages.
                        STSSAggSdk.getInstance().onResult(
                                5,
                                "quick sdk login failure");
                    }

                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        // A null user changes nothing, leaving isSwitch and switchUser as they
                        // were.
                        if (userInfo != null) {
                            // The new account is not reported now: the game is told of a logout
                            // (code 4 and onLogout), and the account is saved so its next login
                            // call returns it without opening the login screen.
                            isSwitch = true;
                            STSSAggSdk.getInstance().onResult(4, "quick sdk logout success");
                            STSSAggSdk.getInstance().onLogout();
                            STSSAggSdk.wLog(TAG, "quick sdk logout success");
                            LogUtils.w(TAG,
                                    "登陆成功\n\r" + "UserID:  " + userInfo.getUID() + "\n\r"
                                            + "UserName:  " + userInfo.getUserName());
                            switchUser = new HashMap<String, String>() {{
                                put("uid", userInfo.getUID());
                                put("user_name", userInfo.getUserName());
                                put("token", userInfo.getToken());
                            }};
                        }
                    }

                    @Override
                    public void onCancel() {
                        STSSAggSdk.getInstance().onResult(
                                5,
                                "quick sdk login cancel");
                    }
                })
                .setPayNotifier(new PayNotifier() {

                    @Override
                    public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                        // Pay success, failure and cancel are only written to the log; no
                        // STSSAggSdk method is called for them.
                        LogUtils.w(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);
                    }

                    @Override
                    public void onFailed(String cpOrderID, String msg, String trace) {
                        LogUtils.w(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + msg);
                    }

                    @Override
                    public void onCancel(String cpOrderID) {
                        LogUtils.w(TAG, "支付取消，cpOrderID:" + cpOrderID);
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    @Override
                    public void onSuccess() {
                        LogUtils.w(TAG, "quick sdk exit success");
                        // Exit success reports code 33 before onExitResult; exit failure is only
                        // logged.
                        STSSAggSdk.getInstance().onResult(33, "527 sdk exit success");
                        STSSAggSdk.getInstance().onExitResult();
                    }

                    @Override
                    public void onFailed(String message, String trace) {
                        LogUtils.e(TAG, "quick sdk exit fail");
                    }
                });
    }

    @Override
    public void login() {
        STSSAggSdk.wLog(TAG, "login start");
        // Without network, code 0 is reported and isSwitch is left set, so a stored switched user
        // survives to the next attempt.
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            Log.e(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }

        // The saved account is used once: the flag is cleared before onLoginResult, so a later
        // login opens the QuickSDK login screen again.
        if (isSwitch) {
            // 切换过账号时，直接返回切换后保存的用户信息
            isSwitch = false;
            STSSAggSdk.getInstance().onLoginResult(switchUser);
        } else {
            // The outcome arrives later through the login listener, not as a return value.
            User.getInstance().login(gameActivity);
        }
    }

    @Override
    public void pay(STSSPayParams payParams) {
        STSSAggSdk.wLog("pay start", "原始参数：" + payParams.toString());
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggSdk.eLog(TAG, "请检查当前的网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            return;
        }
        // Kept only after the network check has passed.
        this.payParams = payParams;

        // Role fields come from payParams, except party name and role creation time, which are
        // fixed values.
        GameRoleInfo roleInfo = new GameRoleInfo();
        //服务器ID
        roleInfo.setServerID(payParams.getServerId());
        //服务器名称
        roleInfo.setServerName(payParams.getServerName());
        //游戏中角色ID
        roleInfo.setGameRoleID(payParams.getRoleId());
        //游戏中角色名
        roleInfo.setGameRoleName(payParams.getRoleName());
        //角色所在帮派
        roleInfo.setPartyName("无");
        //角色等级
        roleInfo.setGameUserLevel(payParams.getRoleLevel());
        //角色拥有游戏币
        roleInfo.setGameBalance(payParams.getCoinNum());
        //角色vip等级
        roleInfo.setVipLevel(payParams.getVip());
        //角色创建时间 10位时间戳
        roleInfo.setRoleCreateTime("1655709819");

        // buyNum and price are strings parsed here; e.g. "1" and "6.00" give count 1 and amount
        // 6.0, while a non-numeric string throws NumberFormatException before Payment.pay is
        // reached.
        OrderInfo orderInfo = new OrderInfo();
        //游戏方订单号
        orderInfo.setCpOrderID(payParams.getOrderID());
        //订单商品名称
        orderInfo.setGoodsName(payParams.getProductName());
        //购买数量
        orderInfo.setCount(Integer.parseInt(payParams.getBuyNum()));
        //价格 单位元
        orderInfo.setAmount(Double.parseDouble(payParams.getPrice()));
        //计费点ID
        orderInfo.setGoodsID(payParams.getProductId());

        //商品描述
        orderInfo.setGoodsDesc(payParams.getProductDesc());
        //透传参数，这里传订单号
        orderInfo.setExtrasParams(payParams.getOrderID());

        // The outcome comes back through the pay listener, which only logs it.
        Payment.getInstance().pay(gameActivity, orderInfo, roleInfo);
    }

    @Override
    public void logout() {
        Log.d(TAG, "logout");
        // The outcome is reported later by the logout listener, not here.
        User.getInstance().logout(gameActivity);
    }

    @Override
    public void exit() {
        STSSAggSdk.wLog(TAG, "exit start");
        // If QuickSDK shows its own exit dialog, exit is called at once; otherwise a confirm
        // dialog calls exit only on the positive button and the negative button just closes it.
        // Either way the exit listener reports the result.
        boolean showSdkExitDialog = QuickSDK.getInstance().isShowExitDialog();
        if (showSdkExitDialog) {
            Sdk.getInstance().exit(gameActivity);
        } else {
            new AlertDialog.Builder(gameActivity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //调用SDK的退出接口
                            Sdk.getInstance().exit(gameActivity);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
    }

    @Override
    public boolean submitExtraData(STSSUserExtraData upData) {
        STSSAggSdk.wLog("submitExtraData()", upData.toString());
        if (!SDKTools.isNetworkAvailable(mActivity)) {
            STSSAggSdk.eLog(TAG, "请检查当前网络是否正常");
            STSSAggSdk.getInstance().onResult(0, "The network now is unavailable");
            // Returns true even when the network is down, so the return value does not say whether
            // data was sent.
            return true;
        }

        String partyName = upData.getPartyName();
        String type = upData.getDataType();
        // An empty name or "0" becomes a fixed placeholder; a name such as "Guild" passes
        // unchanged.
        if (partyName.isEmpty() || partyName.equals("0")) {
            partyName = "无帮派";
        }
        String sex = "男";
        // Gender "0" gives 男; any other value, e.g. "1" or "2", gives 女.
        if (upData.getGender().equals("0")) {
            sex = "男";
        } else {
            sex = "女";
        }

        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(upData.getServerID());
        roleInfo.setServerName(upData.getServerName());
        roleInfo.setGameRoleName(upData.getRoleName());
        roleInfo.setGameRoleID(upData.getRoleID());
        roleInfo.setGameUserLevel(upData.getRoleLevel());
        roleInfo.setVipLevel(upData.getVipLv());
        roleInfo.setGameBalance(upData.getBalance());
        roleInfo.setPartyName(partyName);
        roleInfo.setRoleCreateTime(upData.getCreateTime());
        roleInfo.setPartyId(upData.getPartyId());
        roleInfo.setGameRoleGender(sex);
        roleInfo.setGameRolePower(upData.getPower());

        //帮主id
        roleInfo.setPartyRoleId(upData.getPartyMasterId());
        //帮主名称
        roleInfo.setPartyRoleName(upData.getPartyMasterName());
        //角色职业id
        roleInfo.setProfessionId(upData.getOccupationId());
        //角色职业名称
        roleInfo.setProfession(upData.getOccupationName());
        //friendlist
        roleInfo.setFriendlist("无");

        // Type "1" passes true and types "2" and "3" pass false; any other type builds roleInfo
        // but sends nothing, and the method still returns true.
        if (type.equals("1")) {
            User.getInstance().setGameRoleInfo(gameActivity, roleInfo, true);
        } else if (type.equals("2")) {
            User.getInstance().setGameRoleInfo(gameActivity, roleInfo, false);
        } else if (type.equals("3")) {
            User.getInstance().setGameRoleInfo(gameActivity, roleInfo, false);
        }

        return true;
    }

    /**
     * Empty; isIdentify only reads isRealName, which this class never sets.
     */
    @Override
    public void identify() {
    }

    @Override
    public boolean isIdentify() {
        return isRealName;
    }

    // 是否成年
    @Override
    public boolean isAudlt() {
        // For example playerAge 17 gives false and 18 gives true; with the base default of 0 the
        // result is false.
        return playerAge >= 18;
    }

    @Override
    public String getOrderExtension() {
        // No order extension is supplied; callers always get null.
        return null;
    }

}
