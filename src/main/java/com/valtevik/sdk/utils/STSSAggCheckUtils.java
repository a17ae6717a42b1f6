/*
 * Checks how a host app has wired up the SDK and records which SDK and lifecycle API names it has
 * called. Manifest permissions and activities are compared with the required lists in
 * STSSConstants, and the launch activity's intent and launch mode are inspected. setApiList
 * records each name once, with a timestamp, in apiList. On "onResume" it checks the init order
 * through apiTimeList and loads names saved by earlier runs into apiOldList from the
 * "AllApiStatus" preferences. checkApiList reports names found in neither list, and saveApiStatus
 * writes the union back on pause, on exit and after the check.
 */
package com.valtevik.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.adapter.STSSAggActivityCallbackAdapter;
import com.valtevik.sdk.constant.STSSConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p>对接参数、状态分析类</p>
 */
public class STSSAggCheckUtils {

    // 单例对象
    private static STSSAggCheckUtils instance = null;
    // API接口list
    public List<String> apiList = new ArrayList<String>(10);
    // 旧版本的接口状态信息
    private List<String> apiOldList = new ArrayList<String>(10);
    // api time list
    public Map<String, Long> apiTimeList = new HashMap<String, Long>();

    /**
     * The first call builds the instance, which also registers the pause callback; later calls
     * return that same object.
     */
    public static STSSAggCheckUtils getInstance() {
	if (instance == null) {
	    instance = new STSSAggCheckUtils();
	}
	return instance;
    }

    /**
     * Registers an SDK activity callback whose onPause writes the recorded API names to
     * preferences on a background thread.
     */
    public STSSAggCheckUtils() {
	// 初始化activity的回调接口
	STSSAggSdk.getInstance().setActivityCallback(new STSSAggActivityCallbackAdapter() {

	    @Override
	    public void onPause() {
		super.onPause();

		// 当用户切换到后台时，每个sdk对应的api接口状态信息写入本地文件
		saveApiStatus();
	    }

	});
    }

    /**
     * Returns true only if every name in STSSConstants.qnAgg_PERMISSIONS is among the manifest's
     * requested permissions. The loop keeps going after a miss, so every missing permission is
     * logged. If the package lookup throws NameNotFoundException, the result stays false.
     */
    public boolean checkPermission() {
	boolean flag = false;
	try {
	    String pkName = STSSAggSdk.getInstance().getApplication().getPackageName();
	    PackageInfo pack = STSSAggSdk.getInstance().getApplication().getPackageManager()
		    .getPackageInfo(pkName, PackageManager.GET_PERMISSIONS);

	    String[] permisstions = pack.requestedPermissions;

	    STSSAggSdk.eLog("Permissions Check", ">>>>>>>>>Checking Permission start>>>>>>>>");
	    flag = true;
	    List<String> list = Arrays.asList(permisstions);
	    for (String p : STSSConstants.qnAgg_PERMISSIONS) {
		if (!list.contains(p)) {
		    // flag only ever moves from true to false, so one missing permission makes the whole
		    // check fail.
		    if (flag)
			flag = false;
		    Log.e("Check Permissions ", "\"" + p + "\" isn't configed!");
		}
	    }
	    STSSAggSdk.eLog("Permissions Check ", "<<<<<<<<Check  Permission end<<<<<<<<");

	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}

	return flag;
    }

    /**
     * Same pattern as checkPermission, but a required entry is satisfied when any declared
     * activity name contains it as a substring. For example, a required "Pay" matches a declared
     * "com.example.PayActivity".
     */
    public boolean checkActivitys() {
	boolean flag = false;
	try {
	    String pkName = STSSAggSdk.getInstance().getApplication().getPackageName();
	    PackageInfo pack = STSSAggSdk.getInstance().getApplication().getPackageManager()
		    .getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);

	    ActivityInfo[] activitys = pack.activities;
	    List<String> list = new ArrayList<String>();
	    for (ActivityInfo a : activitys) {
		list.add(a.name);
	    }

	    STSSAggSdk.eLog("Acitivtys Check ", ">>>>>>>>Checking Acitivtys config start>>>>>>>>");
	    flag = true;

	    // 检查必需的Activity是否已在清单中配置
	    for (String s : STSSConstants.qnAgg_ACTIVITYS) {

		boolean find = false;
		for (String a : list) {
		    if (a.contains(s)) {
			find = true;
			break;
		    }
		}

		if (!find) {
		    if (flag)
			flag = false;

		    Log.e("Acitivtys Check ", "\"" + s + "\" isn't configed, it must be configed");
		}
	    }
	    STSSAggSdk.eLog("Acitivtys Check ", "<<<<<<<Check Acitivtys config end<<<<<<<<");
	} catch (PackageManager.NameNotFoundException e) {
	    e.printStackTrace();
	}
	return flag;
    }

    /**
     * 
     * 方法：对列表中的渠道检测launch activity是否带有MAIN/LAUNCHER，且启动方式为singleTask
     * 
     * @param activity
     * @return void
     */
    public void checkGameActivity(Activity activity) {
	// Only channels "0", "59" and "38" are checked; any other channel logs a warning and returns
	// without checking.
	List<String> canCheckIDs = Arrays.asList("0", "59", "38");
	if (!canCheckIDs.contains(STSSAggSdk.getInstance().getCurrChannel())) {
	    LogUtils.w("channel(" + STSSAggSdk.getInstance().getCurrChannel() + ") 不需要检查Activity");
	    return;
	}

	boolean isFlag = isMainActivity(activity);
	boolean isChecked = isLaunchModel_singleTask(activity);

	// Either failure gives the same message, which is logged at once and shown as an alert dialog
	// 1500 ms later.
	if (!isFlag || !isChecked) {
	    STSSAggSdk.eLog("launch Activity检查", activity.getClass().getName() + "该Activity没按文档设置");
	    displayDialog("launch Activity检查", activity.getClass().getName() + "该Activity没按文档设置", 1500);
	}
    }

    /*
     * 检测启动Intent的action是否为android.intent.action.MAIN，
     * 且category包含android.intent.category.LAUNCHER
     * 
     * @param launchActivity
     * @return
     */
    private boolean isMainActivity(Activity launchActivity) {
	// Looks at the intent that actually started this activity, not at the manifest. The check
	// passes only if its action is MAIN and its categories include LAUNCHER.
	String action = launchActivity.getIntent().getAction();
	Set<String> set = launchActivity.getIntent().getCategories();

	STSSAggSdk.eLog("Launch activity Check", ">>>>>>>>>Checking launch activity start>>>>>>>>");
	if (action != null && set != null && set.size() != 0 && action.equals("android.intent.action.MAIN")
		&& set.contains("android.intent.category.LAUNCHER")) {
	    STSSAggSdk.eLog("Launch activity Check", "<<<<<<<Checking launch activity end<<<<<<<");
	    return true;
	} else {
	    STSSAggSdk.eLog(launchActivity.getClass() + "判断", launchActivity.getClass() + "不是 launch activity");
	}
	STSSAggSdk.eLog("Launch activity Check", "<<<<<<<Checking launch activity end<<<<<<<");
	return false;
    }

    /**
     * 
     * 方法：检测Activity的启动方式是否为singleTask
     * 
     * @param activity
     * @return boolean
     */
    private boolean isLaunchModel_singleTask(Activity activity) {
	// Finds this activity's ActivityInfo by exact class-name match and requires
	// LAUNCH_SINGLE_TASK. If no entry matches, or any exception is thrown, the result is false.
	boolean flag = false;

	try {
	    STSSAggSdk.eLog("LaunchModel Check", ">>>>>>>>>Checking launchModel start>>>>>>>>");
	    String pkName = STSSAggSdk.getInstance().getApplication().getPackageName();
	    PackageInfo pack = STSSAggSdk.getInstance().getApplication().getPackageManager()
		    .getPackageInfo(pkName, PackageManager.GET_ACTIVITIES);
	    ActivityInfo[] activitys = pack.activities;

	    ActivityInfo ai = null;
	    for (ActivityInfo a : activitys) {
		if (a.name.equals(activity.getClass().getName())) {
		    ai = a;
		    break;
		}
	    }
	    if (ai != null && ai.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
		flag = true;
	    } else {
		STSSAggSdk.eLog("FDCheckUtils_LaunchMode", "非singleTask！请正确配置");
	    }
	} catch (Exception e) {
	    e.printStackTrace();
	}
	STSSAggSdk.eLog("LaunchModel Check", "<<<<<<<Checking launchModel end<<<<<<<");
	return flag;
    }

    /**
     * 方法：
     * 
     * <pre>
     * 将每个sdk接口的调用状态信息添加到对应list中
     * </pre>
     * 
     * @param api 函数名称字符串
     * void
     */
    public void setApiList(String api) {
	// A name is recorded only on its first call in this run, and only if it was not loaded from
	// earlier runs, so apiTimeList keeps the time of the first call.
	if (!apiList.contains(api) && !apiOldList.contains(api)) {
	    apiList.add(api);
	    // 将接口调用的当前时间保存起来
	    apiTimeList.put(api, getCurrentDate());

	    // The ordering check runs with the times recorded so far, including this onResume.
	    // readApiStatus then fills apiOldList on a new thread, so stored names may not be there
	    // yet when calls arrive right after.
	    if (api.equals("onResume")) {
		// 生命周期检查
		checkApiTime();

		// 读取本地保存的接口状态信息
		readApiStatus();
	    }

	    // The exit callback is added to the stored record straight away instead of waiting for the
	    // next onPause.
	    if ("onExitResult".equals(api)) {
		saveApiStatus(api);
	    }
	}

    }

    // 将调用接口的时间进行保存
    private Long getCurrentDate() {
	return System.currentTimeMillis();
    }

    /**
     * 校验cp的接口调用状态信息
     * 
     * @return
     */
    public boolean checkApiList() {
	// Returns false if a required CP call or a required lifecycle call is in neither list. Missing
	// SDK callbacks are logged but do not change the result, and it persists all names before
	// returning.
	Map<String, String> apis = new HashMap<String, String>();
	boolean ret = true;

	// CP自行调用的接口列表
	String[] api_list_cp = new String[] { "init", "login", "logout", "submitExtraData", "exit" };
	for (String item : api_list_cp) {
	    // 如果当前和旧的调用接口状态信息中都没有该接口
	    if (!apiList.contains(item) && !apiOldList.contains(item)) {
		ret = false;
		STSSAggSdk.eLog("接口检查", item + "接口还没调用,请检查是否正确接入！");
		apis.put(item, "0");
		continue;
	    }
	    apis.put(item, "1");
	}
	// SDK返回接口集合
	String[] api_list_sdk = new String[] { "onInitResult", "onAuthResult", "onLogout", "onExitResult",
		"onPayResult" };
	// These callbacks come from the SDK, so a missing one is only logged and does not set ret to
	// false.
	for (String item : api_list_sdk) {
	    // 如果当前和旧的调用接口状态信息中都没有该接口
	    if (!apiList.contains(item) && !apiOldList.contains(item)) {
		STSSAggSdk.eLog("接口检查", item + "接口还没调用,请检查是否正确接入！");
		apis.put(item, "0");
	    } else {
		apis.put(item, "1");
	    }
	}
	// 生命周期相关接口集合
	String[] api_list_lifecycle = new String[] { "onCreate", "onStart", "onResume", "onPause", "onStop",
		"onRestart", "onNewIntent", "onBackPressed", "onActivityResult", "onConfigurationChanged" };
	// onConfigurationChanged and onBackPressed always count as present, because they may never
	// happen in a normal session.
	for (String item : api_list_lifecycle) {
	    // 如果当前和旧的调用接口状态信息中都没有该接口
	    if (!apiList.contains(item) && !apiOldList.contains(item) && !item.equals("onConfigurationChanged")
		    && !item.equals("onBackPressed")) {
		ret = false;
		STSSAggSdk.eLog("接口检查", item + "接口还没调用,请检查是否正确接入！");
		apis.put(item, "0");
		continue;
	    }
	    apis.put(item, "1");
	}

	// 调用API检查结束后，将所有调用过的API写入文件
	saveApiStatus();

	return ret;
    }

    // 检查sdk和生命周期的接口调用先后关系
    public void checkApiTime() {
	// Compares first-call timestamps in milliseconds and stops at the first violation. For
	// example, init at 1000 and onStart at 900 shows the onStart dialog. Equal times pass because
	// the test is strictly greater-than. If init was never recorded, a separate dialog is shown.
	Long initTime = 0l;
	if (apiTimeList.containsKey("init")) {
	    initTime = apiTimeList.get("init");
	    if (apiTimeList.containsKey("onStart")) {
		Long stime = apiTimeList.get("onStart");
		if (initTime > stime) {
		    STSSAggSdk.eLog("STSSAggSdk_init", "sdk的init、onCreate接口不能迟于onStart");
		    displayDialog("生命周期提示", "生命周期接入不正确：sdk的init、onCreate接口不能迟于onStart", 1500);
		    return;
		}
	    }

	    if (apiTimeList.containsKey("onResume")) {
		Long stime = apiTimeList.get("onResume");
		if (initTime > stime) {
		    STSSAggSdk.eLog("STSSAggSdk_init", "sdk的init、onCreate接口不能迟于onResume");
		    displayDialog("生命周期提示", "生命周期接入不正确：sdk的init、onCreate接口不能迟于onResume", 1500);
		    return;
		}
	    }
	    Log.d("STSSAggSdk_init", "初始化的时间点正确！");

	} else {
	    STSSAggSdk.eLog("STSSAggSdk_init", "onResume结束，但没执行sdk的init、onCreate！");
	    displayDialog("生命周期提示", "生命周期接入不正确：onResume在sdk的init、onCreate之前执行", 1500);
	}
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one; the alert runs on that thread after delayMillis.
     */
    private void displayDialog(final String title, final String errorMsg, int delayMillis) {
	Handler handler = new Handler();
	handler.postDelayed(new Runnable() {
	    @Override
	    public void run() {
		STSSAggAlertDialog.apiError(title, errorMsg);
	    }
	}, delayMillis);

    }

    /**
     * 根据渠道获取需要验证的渠道
     * 
     * @return 是否
     */
    public static boolean showApiCheckDialog() {
	// 获取当前渠道ID
	String channelId = STSSAggSdk.getInstance().getCurrChannel();
	// 获取配置的Check字段
	int isCheck = STSSAggSdk.getInstance().getCheck();
	// Dialogs apply when the current channel is "visual" or when the configured check value is
	// non-zero.
	boolean result = channelId.equals("visual") || isCheck != 0;
	return result;
    }

    /**
     * Reads the comma-joined "apiStatus" string, splits it on commas and appends the names to
     * apiOldList on a background thread.
     */
    private void readApiStatus() {
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		SharedPreferences sharedPreferences = STSSAggSdk.getInstance().getApplication()
			.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);
		String api_status = sharedPreferences.getString("apiStatus", null);
		if (api_status != null) {
		    List<String> list = Arrays.asList(api_status.split(","));
		    apiOldList.addAll(list);
		}
	    }
	}).start();
    }

    private void saveApiStatus() {
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		SharedPreferences sharedPreferences = STSSAggSdk.getInstance().getApplication()
			.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);

		// Names already in apiList are dropped from apiOldList so the stored union has no
		// duplicates. For example, [init, login] plus old [login, exit] is stored as
		// "init,login,exit".
		for (String item : apiList) {
		    if (apiOldList.contains(item)) {
			apiOldList.remove(item);
		    }
		}

		List<String> list = new ArrayList<String>();
		// 执行过的接口中，新的已经包含了旧的
		list.addAll(apiList);
		list.addAll(apiOldList);
		StringBuilder sBuilder = new StringBuilder();

		for (String item : list) {
		    sBuilder.append(item + ",");
		}
		String lastStr = sBuilder.toString();
		// 去掉末尾的逗号（没有记录时为空串）
		String api_status_str = lastStr.isEmpty() ? "" : lastStr.substring(0, lastStr.length() - 1);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("apiStatus", api_status_str);
		// commit writes to storage synchronously, which is acceptable here because this runs off
		// the calling thread.
		editor.commit();
	    }
	}).start();
    }

    /**
     * Appends one name to the stored string without rebuilding it. It skips the write when the
     * stored text already contains the name as a substring, and it avoids a double comma when the
     * text already ends with ",".
     */
    private void saveApiStatus(final String api) {
	if (TextUtils.isEmpty(api)) {
	    return;
	}

	new Thread(new Runnable() {
	    @Override
	    public void run() {
		SharedPreferences sharedPreferences = STSSAggSdk.getInstance().getApplication()
			.getSharedPreferences("AllApiStatus", Context.MODE_PRIVATE);

		String api_status = sharedPreferences.getString("apiStatus", null);
		// 本地记录中还没有该接口时才追加
		if (TextUtils.isEmpty(api_status) || !api_status.contains(api)) {
		    // 写入到本地
		    if (TextUtils.isEmpty(api_status)) {
			api_status = api;
		    } else {
			// 拼装接口名
			if (api_status.endsWith(",")) {
			    api_status += api;
			} else {
			    api_status += "," + api;
			}
		    }

		    SharedPreferences.Editor editor = sharedPreferences.edit();
		    editor.putString("apiStatus", api_status);
		    editor.commit();
		}
	    }
	}).start();

    }

}
