package com.valtevik.sdk.qnInterface;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * 生命周期监听回调接口，此为接口的方法定义
 */
public interface ISTSSAggActivityCallback {
	/**
	 * 当Activity调用onCreate时回调
	 */
	void onCreate();
	
	/**
	 * 当Activity调用onStart时回调
	 */
	void onStart();
	
	/**
	 * 当Activity调用onResume时回调
	 */
	void onResume();

	/**
	 * 当Activity调用onPause时回调
	 */
	void onPause();

	/**
	 * 当Activity调用onStop时回调
	 */
	void onStop();

	/**
	 * 当Activity调用onRestart时回调
	 */
	void onRestart();
	
	/**
	 * 当Activity调用onDestroy时回调
	 */
	void onDestroy();
	
	/**
	 * 当Activity调用onActivityResult时回调
	 * @param requestCode
	 * @param resultCode
	 * @param intent
	 */
	void onActivityResult(int requestCode, int resultCode, Intent intent);
	
	/**
	 * 当Activity调用onNewIntent时回调
	 * @param intent
	 */
	void onNewIntent(Intent intent);
	
	/**
	 * 配置文件变化时回调
	 * @param newConfig
	 */
	void onConfigurationChanged(Configuration newConfig);
	
	/**
	 * 当执行回退键时回调
	 */
	void onBackPressed();
}
