/*
 * Keeps the game's activity and context in static fields and forwards every activity lifecycle
 * call to STSSAggGame. setActivity must run before onCreate, because onCreate passes sActivity to
 * STSSAggGame.init and the exit callback finishes that same activity. Each listener callback calls
 * its super method first and then only logs. The back key becomes an exit request, and the
 * activity closes only when the exit result comes back.
 */
package com.caldario.and;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.caldario.sys.WGLog;
import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.STSSAggGame;
import com.valtevik.sdk.STSSAggSdkListener;
import com.valtevik.sdk.verify.STSSUToken;

/**
 * The game activity's bridge to the SDK: it registers the game's listener, starts the SDK and
 * passes each lifecycle call on to STSSAggGame. The back key asks to exit the game.
 */
public class ActManager {
	private static final String TAG = "ActManager";

	/**
	 * Shared by init and the exit callback; while it is null, an exit result throws
	 * NullPointerException at finish().
	 */
	private static Activity sActivity;
	private static Context sContext;

	public static void setActivity(Activity activity) {
		sActivity = activity;
	}

	public static void setContext(Context context) {
		sContext = context;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static void onCreate(Bundle savedInstanceState) {
		// The listener is registered before init, so it is already in place for anything init
		// reports.
		STSSAggGame.setSDKListener(new STSSAggSdkListener() {
			@Override
			public void onResult(int code, String msg) {
				super.onResult(code, msg);
				WGLog.info(TAG, "onResult " + code + " " + msg);
			}

			@Override
			public void onInitResult(InitResult result) {
				super.onInitResult(result);
				WGLog.info(TAG, "onInitResult");
			}

			@Override
			public void onLogout() {
				super.onLogout();
				WGLog.info(TAG, "onLogout");
			}

			@Override
			public void onAuthResult(STSSUToken authResult) {
				super.onAuthResult(authResult);
				WGLog.info(TAG, "onAuthResult " + authResult);
			}

			@Override
			public void onPayResult(PayResult result) {
				super.onPayResult(result);
				WGLog.info(TAG, "onPayResult");
			}

			@Override
			public void onExitResult() {
				super.onExitResult();
				WGLog.info(TAG, "onExitResult");
				// This is the only place the activity is closed after a back-key exit request.
				sActivity.finish();
			}
		});
		STSSAggGame.init(sActivity);
		STSSAggGame.onCreate();
	}

	public static void onStart() {
		STSSAggGame.onStart();
	}

	public static void onResume() {
		STSSAggGame.onResume();
	}

	public static void onPause() {
		STSSAggGame.onPause();
	}

	public static void onStop() {
		STSSAggGame.onStop();
	}

	public static void onRestart() {
		STSSAggGame.onRestart();
	}

	public static void onDestroy() {
		STSSAggGame.onDestroy();
	}

	public static void onNewIntent(Intent intent) {
		STSSAggGame.onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		STSSAggGame.onActivityResult(requestCode, resultCode, data);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
		STSSAggGame.onConfigurationChanged(newConfig);
	}

	public static void onBackPressed() {
		STSSAggGame.onBackPressed();
	}

	/**
	 * The back key is taken here and asks the SDK to exit; other keys go to the game.
	 */
	public static boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true tells the caller the key was consumed, so the activity's own back
		// handling is skipped. Closing then waits for onExitResult.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			STSSAggGame.exit();
			return true;
		}
		return false;
	}

	/**
	 * The result is only logged and is not passed on to the SDK.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		WGLog.debug(TAG, "onRequestPermissionsResult " + requestCode);
	}

	public static void onSaveInstanceState(Bundle outState) {
	}

	public static void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	public static void onWindowFocusChanged(boolean hasFocus) {
	}
}
