/*
 * Acts as the central singleton facade of an aggregate SDK. onAppAttachBaseContext loads plugin
 * configuration through PluginFactory, stores the SDK parameters and manifest metadata, builds
 * proxy application listeners by reflection and forwards application events to them.
 * init(Activity) stores the activity and runs checks; then, on the main thread, it may request
 * dangerous permissions before fetching URLs and initialising each plugin singleton. Plugins
 * report back through onInitResult, onAuthResult, onPayResult and similar methods, which fan out
 * to the registered ISTSSAggSdkListener objects. Activity lifecycle calls are recorded with
 * STSSAggCheckUtils and then forwarded to ISTSSAggActivityCallback objects. The configuration
 * getters return fixed defaults until onAppAttachBaseContext has filled developInfo.
 */
package com.valtevik.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.valtevik.sdk.identify.IdentifyInfo;
import com.valtevik.sdk.permission.PermissionUtils;
import com.valtevik.sdk.permission.helper.PermissionHelper;
import com.valtevik.sdk.plugin.STSSAggAnalytics;
import com.valtevik.sdk.plugin.STSSAggDownload;
import com.valtevik.sdk.plugin.STSSAggIdentify;
import com.valtevik.sdk.plugin.STSSAggPay;
import com.valtevik.sdk.plugin.STSSAggPush;
import com.valtevik.sdk.plugin.STSSAggShare;
import com.valtevik.sdk.plugin.STSSAggUser;
import com.valtevik.sdk.qnInterface.ISTSSAggActivityCallback;
import com.valtevik.sdk.qnInterface.ISTSSAggApplicationListener;
import com.valtevik.sdk.qnInterface.ISTSSAggSdkListener;
import com.valtevik.sdk.utils.LogUtils;
import com.valtevik.sdk.utils.STSSAggCheckUtils;
import com.valtevik.sdk.utils.STSSAggUrlUtils;
import com.valtevik.sdk.utils.Utils;
import com.valtevik.sdk.verify.STSSAggSdkVerify;
import com.valtevik.sdk.verify.STSSUToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class STSSAggSdk {

    /**
     * Prefix added by newApplicationInstance to class names that start with ".".
     */
    private static final String DEFAULT_PKG_NAME = "com.valtevik.sdk";
    /** AD渠道号前缀*/
    private static final String AD_PREFIX = "ad_";
    /** 逻辑渠道号前缀*/
    private static final String LOGIC_CHANNEL_PREFIX = "fdchannel_";
    /** Proxy Application配置字段*/
    private static final String APP_PROXY_NAME = "stss_" + "APPLICATION_PROXY_NAME";
    /** 游戏的Application类*/
    private static final String APP_GAME_NAME = "stss_" + "Game_Application";

    /** Application*/
    private Application application;
    /** Context*/
    private Activity context;
    /**初始化参数对象*/
    private SDKParams developInfo;
    /**
     * Filled by onAppAttachBaseContext and null before it; that method reads it without a null
     * check.
     */
    private Bundle metaData;
    /** 渠道用户ID */
    private String sdkUserID = null;
    /**
     * Set by a successful onAuthResult or by setUserId, and cleared by onLogout.
     */
    public STSSUToken tokenData = null;
    public IdentifyInfo identifyInfo = null;
    /**
     * Consulted first by getURL. setAddress replaces the whole map and may set it to null, which
     * getURL tolerates.
     */
    private Map<String,String> address = new HashMap<>();


    /** handler */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Only accepts additions before isInitFinish becomes true; listeners are notified in
     * registration order.
     */
    private List<ISTSSAggSdkListener> listeners = new ArrayList<ISTSSAggSdkListener>();
    /**
     * Has no init-time restriction, unlike listeners; each activity lifecycle forwarder walks it
     * in order.
     */
    private List<ISTSSAggActivityCallback> activityCallbacks = new ArrayList<ISTSSAggActivityCallback>(1);
    /**
     * Cleared and rebuilt on every onAppAttachBaseContext, so repeated attaches do not duplicate
     * listeners.
     */
    private List<ISTSSAggApplicationListener> applicationListeners = new ArrayList<>(2);

    /**
     * Becomes true only on the second onInitResult call. It gates re-entry into init and the
     * registration of new SDK listeners.
     */
    public boolean isInitFinish = false;
    public boolean isUpdate=true;
    /**是否登录*/
    public boolean isLogin = false;
    /** 是否打印log */
    private boolean logcat = false;

    /**
     * Keeps the first init result, which listeners never receive.
     */
    public InitResult initResult = null;

    /**
     * Zero means "not yet resolved", so a channel that resolves to 0 is looked up again on every
     * call.
     */
    private int channel;
    private int adchannel;

    private static STSSAggSdk instance;

    /**
     * 单例
     */
    private STSSAggSdk() {
    }

    /**
     * Prints only when openLogcat(true) was called or the parameter stss_logcat is non-zero; empty
     * messages are dropped. A module name such as "loadPlugin" becomes the tag
     * "STSSAggSdk_loadPlugin  >>>>>".
     */
    public static void log(String modeName,String contxt){
        if (getInstance().logcat || getInstance().getLogcat() != 0) {
            if (modeName != "STSSAggSdk")
                modeName = "STSSAggSdk" + "_" + modeName+"  >>>>>";
            if (TextUtils.isEmpty(contxt) == false) {
                LogUtils.i(modeName, contxt);
            }
        }
    }

    public static void dLog(String modeName,String contxt){
        if (getInstance().logcat || getInstance().getLogcat() != 0) {
            if (modeName != "STSSAggSdk")
                modeName = "STSSAggSdk" + "_" + modeName+"  >>>>>";
            if (TextUtils.isEmpty(contxt) == false) {
                LogUtils.d(modeName, contxt);
            }
        }
    }

    public static void wLog(String modeName,String contxt){
        if (getInstance().logcat || getInstance().getLogcat() != 0) {
            if (modeName != "STSSAggSdk")
                modeName = "STSSAggSdk" + "_" + modeName+"  >>>>>";
            if (TextUtils.isEmpty(contxt) == false) {
                LogUtils.w(modeName, contxt);
            }
        }
    }

    /**
     * Has no logcat gate, unlike the other log helpers, so non-empty errors always reach
     * LogUtils.e.
     */
    public static void eLog(String modeName,String contxt){
        if (modeName != "STSSAggSdk")
            modeName = "STSSAggSdk" + "_" + modeName+"  >>>>>";
        if (TextUtils.isEmpty(contxt) == false) {
            LogUtils.e(modeName, contxt);
        }
    }

    /**
     * Creates the instance lazily on first use. Every static log helper also goes through here.
     */
    public static STSSAggSdk getInstance() {
        if (instance == null) {
            instance = new STSSAggSdk();
        }
        return instance;
    }

    /**
     * 是否打印log
     * @param logcat 默认不打印
     */
    public void openLogcat(boolean logcat) {
        this.logcat = logcat;
    }

    public SDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData(){
        return metaData;
    }

    /**
     * 渠道权限申请
     * @return
     */
    public int getReqPermission(){
        // A value of 1 makes init request dangerous permissions itself; 0 (also the default when
        // absent) leaves that to the channel SDK.
        return developInfo != null && developInfo.contains("stss_req_permission") ? developInfo.getInt("stss_req_permission") : 0;
    }

    public int getLogcat(){
        return developInfo != null && developInfo.contains("stss_logcat") ? developInfo.getInt("stss_logcat") : 0;
    }

    /**
     * 我方检测
     * @return
     */
    public int getCheck(){
        return developInfo != null && developInfo.contains("stss_check") ? developInfo.getInt("stss_check") : 0;
    }

    public int getTest(){
        return developInfo != null && developInfo.contains("stss_test") ? developInfo.getInt("stss_test") : 0;
    }



    /**
     * Resolves the number once from the application through SDKTools and caches it while positive;
     * for example "12" becomes 12. Non-numeric text makes Integer.valueOf throw
     * NumberFormatException. It needs application to be set first.
     */
    public int getLogicChannel(){
        if(channel>0){
            return channel;
        }
        String chStr = SDKTools.getLogicChannel(application,LOGIC_CHANNEL_PREFIX);
        if(!TextUtils.isEmpty(chStr))
            channel = Integer.valueOf(chStr);
        else
            channel = 0;
        return channel;
    }

    /**
     * Uses the same caching and parsing rules as getLogicChannel, but with the "ad_" prefix.
     */
    public int getADChannel(){
        if(adchannel>0){
            return adchannel;
        }
        String adStr = SDKTools.getAdChannel(application,AD_PREFIX);
        if(!TextUtils.isEmpty(adStr))
            adchannel = Integer.valueOf(adStr);
        else
            adchannel = 0;
        return adchannel;
    }

    /**
     * Defaults to "1" when no parameters are loaded or the key is absent.
     */
    public String getCurrChannel() {
        return developInfo != null && developInfo.contains("stss_channel") ? developInfo.getString("stss_channel") : "1";
    }

    public int getGame_id() {
        return developInfo != null && developInfo.contains("stss_gameId") ? developInfo.getInt("stss_gameId") : 0;
    }

    public String getAppKey(){
        return developInfo != null && developInfo.contains("stss_appKey") ? developInfo.getString("stss_appKey"):"";
    }

    public String getPacketVersion(){
        return developInfo != null && developInfo.contains("PacketVersion") ? developInfo.getString("PacketVersion") : "1";
    }

    /**
     * Reads "SubId" from the application metadata. A missing value gives 0; non-numeric text makes
     * parseInt throw.
     */
    public int getSubId() {
        String SubId = SDKTools.getMetaData(STSSAggSdk.getInstance().getApplication(),"SubId");
        return SubId !=null ? Integer.parseInt(SubId) :0;
    }

    /**
     * Is true when an auth URL exists either in the SDK parameters or in any source getURL
     * searches.
     */
    public boolean isAuth(){
        return getAuthURL() != null || getURL("qnAgg_url_auth") != null;
    }

    public String getAuthURL(){
        return developInfo != null && developInfo.contains("qnAgg_url_auth") ? developInfo.getString("qnAgg_url_auth") : null;
    }

    /**
     * Searches in this order: the address map, then the SDK parameters, then the application
     * metadata (read twice on a hit), and returns null if none has the tag.
     */
    public String getURL(String urlTag){
        return address != null && address.containsKey(urlTag) ? address.get(urlTag)
                : developInfo != null && developInfo.contains(urlTag) ? developInfo.getString(urlTag)
                : SDKTools.getMetaData(STSSAggSdk.getInstance().getApplication(),urlTag) != null ? SDKTools.getMetaData(STSSAggSdk.getInstance().getApplication(),urlTag)
                : null;
    }

    public String getOrientation() {
        return developInfo != null && developInfo.contains("stss_ORIENTATION") ? developInfo.getString("stss_ORIENTATION") : "landscape";
    }


    public String getSDKVersionCode() {
        return developInfo != null && developInfo.contains("stss_SDK_VERSION_CODE") ? developInfo.getString("stss_SDK_VERSION_CODE") : "0";
    }

    public String getSDKVersionName() {
        return developInfo != null && developInfo.contains("stss_SDK_VERSION_NAME") ? developInfo.getString("stss_SDK_VERSION_NAME") : "0.0.0";
    }

    /**
     * Reads the installed package's versionCode and returns 0 if the package lookup fails.
     */
    public int getVersionCode() {
        PackageManager pm = application.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * A "GameVersionCode" metadata value overrides the installed versionCode; non-numeric text
     * throws NumberFormatException.
     */
    public int getGameVersionCode() {
        int versionCode = 0;
        String GameVersionCode = SDKTools.getMetaData(STSSAggSdk.getInstance().getApplication(),"GameVersionCode");
        if (GameVersionCode != null ) {
            versionCode = Integer.parseInt(GameVersionCode);

        }else {
            PackageManager pm = application.getPackageManager();

            try {
                PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * A "GameVersionName" metadata value wins; "1.0.0" is used only when the package lookup fails.
     */
    public String getVersionName() {
        String versionName;
        String GameVersionName = SDKTools.getMetaData(STSSAggSdk.getInstance().getApplication(),"GameVersionName");
        if (GameVersionName != null ) {
            versionName = GameVersionName;

        }else {
            PackageManager pm = application.getPackageManager();

            try {
                PackageInfo pi = pm.getPackageInfo(application.getPackageName(), 0);
                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                versionName = "1.0.0";
            }
        }

        return versionName;
    }


    public String getQnAggSdkVersion() {
        return developInfo != null && developInfo.contains("stss_Version") ? developInfo.getString("stss_Version") : "3.2";
    }


    /**
     * Ignores null, duplicate listeners and any registration made after init has finished, so
     * games must register before the second init result arrives.
     */
    public void setSDKListener(ISTSSAggSdkListener listener) {
        if (!isInitFinish && !listeners.contains(listener)&&listener !=null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(ISTSSAggActivityCallback callback) {
        if (!activityCallbacks.contains(callback)&&callback !=null) {
            activityCallbacks.add(callback);
        }
    }

    public void setAddress(Map<String,String> address){
        this.address = address;
    }


    public Application getApplication() {
        return application;
    }

    /**
     * Only the first non-null application is kept; later calls, including those from onAppCreate,
     * leave it unchanged.
     */
    public void setApplication(Application application) {
        if (this.application == null) {
            this.application = application;
        }
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public STSSUToken getUToken(){
    	return tokenData;
    }


    /**
     * Zero is ignored. Any other id replaces tokenData with a fresh token that holds only the game
     * uid (42 becomes "42"); sdkUserID is not touched.
     */
    public void setUserId(int userId){
        if (userId != 0){
            tokenData = new STSSUToken();
            tokenData.setGame_uid(userId + "");
        }
    }

    /**
     * Stores the application, then calls onProxyCreate on each listener built during attach.
     */
    private void onAppCreate(Application application) {
        setApplication(application);
        for (ISTSSAggApplicationListener lis : applicationListeners)
        {
            lis.onProxyCreate();
        }
    }

    /**
     * Must run before the other entry points, because it fills developInfo and metaData, which the
     * getters and checks rely on. Plugin info is loaded before the parameters and metadata are
     * read from PluginFactory.
     */
    public void onAppAttachBaseContext(Application application, Context context) {
        setApplication(application);
        applicationListeners.clear();
        PluginFactory.getInstance().loadPluginInfo(context);

        developInfo = PluginFactory.getInstance().getSDKParams(context);
        metaData = PluginFactory.getInstance().getMetaData(context);
        STSSAggCheckUtils.getInstance().checkPermission();
        STSSAggCheckUtils.getInstance().checkActivitys();

        //处理代理Application
        if (metaData.containsKey(APP_PROXY_NAME)) {
            // Accepts a comma-separated list. For example "a.B,,.C" yields "a.B" and
            // "com.valtevik.sdk.C"; the empty entry is skipped. Proxies are added before the
            // game's own application class, so they receive each callback first.
            String[] proxyApps = metaData.getString(APP_PROXY_NAME).split(",");
            for (String proxy : proxyApps) {
                if (!TextUtils.isEmpty(proxy)) {
                    wLog("STSSAggSdk","add a new application listener:"+proxy);
                    ISTSSAggApplicationListener listener = newApplicationInstance(application, proxy);
                    if (listener != null) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }
        //处理游戏自身的Application类
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameAppName = metaData.getString(APP_GAME_NAME);
            ISTSSAggApplicationListener listener = newApplicationInstance(application, gameAppName);
            if (listener != null) {
                wLog("STSSAggSdk","add a game application listener:"+gameAppName);
                applicationListeners.add(listener);
            }

        }

        // Notifies the listeners only after all of them are built, each with the base context.
        for (ISTSSAggApplicationListener lis : applicationListeners)
        {
            lis.onProxyAttachBaseContext(context);
        }
    }

    /**
     * The application argument is unused; only the listeners built during attach are notified.
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (ISTSSAggApplicationListener lis : applicationListeners)
        {
            lis.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns null for a null or empty name, a missing class, or a class without an accessible
     * no-arg constructor. A class that does not implement ISTSSAggApplicationListener throws
     * ClassCastException, which is not caught here. Example: ".MyApp" becomes
     * "com.valtevik.sdk.MyApp".
     */
    private ISTSSAggApplicationListener newApplicationInstance(Application application,String proxyAppName){
        ISTSSAggApplicationListener listener = null;
        if(proxyAppName == null || SDKTools.isNullOrEmpty(proxyAppName)){
            return listener;
        }

        String className = proxyAppName;
        if (className.startsWith(".")) {
            className = DEFAULT_PKG_NAME + className;
        }
        try {
            Class<?> clazz = Class.forName(className);
            listener = (ISTSSAggApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return listener;
    }


    /**
     * Stays open while isInitFinish is false, so calling it again before the second init result
     * re-runs the checks and the whole plugin setup.
     */
    public void init(final Activity context) {
        if (!isInitFinish) {
        	this.context = context;
            //检测游戏声明的渠道Activity是否合法
            startCheckGameActivity();
            
            // Posting defers the work to a later main-thread message even when the caller is
            // already on the main thread.
            runOnMainThread(new Runnable() {
				@Override
				public void run() {
					// Runtime permission requests exist only from Android M onward, so older
					// devices go straight to initSDK.
					if (STSSAggSdk.getInstance().getReqPermission() == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						Log.i("STSSAggSdk >>> ", "使用STSSAggSdk 的权限申请功能");
						List<String> dangerousPermissionLst = PermissionUtils.getDangerousPermission();
						if(dangerousPermissionLst != null && dangerousPermissionLst.size() > 0){
							// Calls initSDK on both grant and denial, so a refused permission
							// never blocks initialisation.
							PermissionHelper.request(context, new PermissionHelper.OnPermissionGrantedListener() {
								@Override
								public void onPermissionGranted() {
									Log.i("STSSAggSdk >>> ", "所有权限，都被允许了");
									initSDK();
								}
							}, new PermissionHelper.OnPermissionDeniedListener() {
								@Override
								public void onPermissionDenied() {
									wLog("STSSAggSdk >>> ", "有权限拒绝");
									initSDK();
								}
							}, dangerousPermissionLst.toArray(new String[dangerousPermissionLst.size()]));
						} else {
							initSDK();
						}
					} else {
						Log.i("STSSAggSdk >>> ", "渠道sdk 已有权限申请功能");
						initSDK();
					}
				}
			});
		}
	}
    
    /**
     * Fetches URLs before initialising the plugins; each step catches its own exceptions, so a URL
     * failure still lets the plugins load.
     */
    private void initSDK() {
    	netWorking(); // 网络访问,获取相关URL
        loadPlugin(); // 加载插件
	}
    
    /**
     * 检测游戏声明的渠道Activity是否合法
     */
    private void startCheckGameActivity() {
        try {
            STSSAggCheckUtils.getInstance().setApiList("init");
            STSSAggCheckUtils.getInstance().checkGameActivity(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 	网络访问,获取相关URL
     */
    private void netWorking()  {
    	try {
			new STSSAggUrlUtils().getAllUrls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * 加载插件
     */
    private void loadPlugin() {
        // Uses one try block for all plugins, so an exception in one init skips every later one; a
        // failure in Pay, for example, skips Share through Download.
        try {
        	wLog("loadPlugin", "start load channel plugin info");
        	STSSAggPush.getInstance().init();
        	STSSAggUser.getInstance().init();
        	STSSAggPay.getInstance().init();
        	STSSAggShare.getInstance().init();
        	STSSAggIdentify.getInstance().init();
        	STSSAggAnalytics.getInstance().init();
        	STSSAggDownload.getInstance().init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * The handler is assigned at construction, so the activity fallback applies only if it is ever
     * null. Either way the runnable is queued, not run inline.
     */
    public void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
        	context.runOnUiThread(runnable);
        }
    }
    
    public Activity getContext(){
        return context;
    }

    public void onResult(int code, String msg) {
        for (ISTSSAggSdkListener listener : listeners) {
            listener.onResult(code, msg);
        }
    }

    /**
     * Listeners receive only the second result, while initResult keeps the first; any third or
     * later call notifies the listeners again.
     */
    public void onInitResult(InitResult result) {
        // 第一次只保存结果，再次回调时才通知监听者
        if(initResult == null){
            initResult = result;
            return;
        }
        isInitFinish = true;
        eLog("初始化回调","初始化回调");
        for (ISTSSAggSdkListener listener : listeners) {
            eLog("初始化回调","初始化回调");
            listener.onInitResult(result);
        }
    }
    
    /**
     * 登录回调
     * @param result
     */
    public void onLoginResult(Map<String, String> result) {
    	// The login result goes to server verification only when an auth URL is configured;
    	// otherwise it is dropped, and listeners are not told here.
    	if (isAuth()) {
            STSSAggSdkVerify.auth(result);
        }
    }
    
    /**
     * Stops the timer before clearing the user state, then notifies the listeners.
     */
    public void onLogout() {
    	stopTimer();
    	sdkUserID = null;
        tokenData = null;
        for (ISTSSAggSdkListener listener : listeners) {
            listener.onLogout();
        }
    }

    /**
     * Only a successful token updates sdkUserID and tokenData and starts the identity lookup;
     * listeners are notified for both outcomes. A null token throws.
     */
    public void onAuthResult(STSSUToken token) {
		if(token.isSuc()){
			sdkUserID = token.getGame_uid();
			tokenData = token;
			STSSAggSdk.dLog("STSSAggSdk","UToken状态---" + token.getGame_uid()+ ","+token);
            STSSAggIdentify.getInstance().getIdentifyInfo(); //实名认证
		}
		for (ISTSSAggSdkListener listener : listeners) {
			listener.onAuthResult(token);
		}
    }

    public void onPayResult(PayResult payResult) {
        for (ISTSSAggSdkListener listener : listeners) {
            listener.onPayResult(payResult);
        }
    }

    public void onExitResult() {
        for (ISTSSAggSdkListener listener : listeners) {
            listener.onExitResult();
        }
    }


    
    public void stopTimer(){
    	// The flag check avoids stopping a timer that was never started.
    	if (STSSAggTimeCalculation.timeStart) {
    		STSSAggTimeCalculation.getInstance().stopTimer();
		}
    }

    /**
     * Each lifecycle forwarder below first records its API name with STSSAggCheckUtils, then
     * passes the call to every activity callback in registration order.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        STSSAggCheckUtils.getInstance().setApiList("onActivityResult");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        STSSAggCheckUtils.getInstance().setApiList("onBackPressed");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate() {
        STSSAggCheckUtils.getInstance().setApiList("onCreate");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        STSSAggCheckUtils.getInstance().setApiList("onStart");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        STSSAggCheckUtils.getInstance().setApiList("onPause");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        STSSAggCheckUtils.getInstance().setApiList("onResume");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        STSSAggCheckUtils.getInstance().setApiList("onNewIntent");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        STSSAggCheckUtils.getInstance().setApiList("onStop");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        STSSAggCheckUtils.getInstance().setApiList("onDestroy");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        STSSAggCheckUtils.getInstance().setApiList("onRestart");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        STSSAggCheckUtils.getInstance().setApiList("onConfigurationChanged");
        if (activityCallbacks != null) {
            for (ISTSSAggActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }
    
    /**
     * Registers the shared activity lifecycle callbacks before notifying the proxy listeners. A
     * null application only logs an error and skips both steps.
     */
    @SuppressLint("NewApi")
	public void appCreate(Application application){
        if(application != null){
            application.registerActivityLifecycleCallbacks(Utils.getActivityLifecycle());
            STSSAggSdk.getInstance().onAppCreate(application);
        } else {
            Log.e("STSSAggSdk >>>>>>> ", "application 不能为空");
        }
    }

}
