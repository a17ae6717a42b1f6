/*
 * Implements every ISTSSAggActivityCallback method as a no-op. Subclasses and anonymous listeners
 * inherit silence for every event they do not override.
 */
package com.valtevik.sdk.adapter;

import android.content.Intent;
import android.content.res.Configuration;

import com.valtevik.sdk.qnInterface.ISTSSAggActivityCallback;

/**
 * Empty lifecycle callback, so a listener overrides only the calls it needs.
 */
public class STSSAggActivityCallbackAdapter implements ISTSSAggActivityCallback {

	@Override
	public void onCreate() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onDestroy() {
	}

	/**
	 * The request code, result code and intent are dropped here. A listener that starts activities
	 * for a result has to override this to see them.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onBackPressed() {
	}
}
