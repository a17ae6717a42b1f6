/*
 * Hosts the Unity player and passes Android lifecycle, input, result and permission callbacks on
 * to ActManager. Most callbacks run the Unity base class first and then ActManager. onDestroy and
 * onKeyDown go to ActManager before the base class. onCreate does the setup the rest depends on:
 * it configures the window, requests storage permissions on API 23+, stores the asset manager in a
 * static field, registers this activity and its base context with ActManager, and starts the
 * splash through Spatter. LoadAssetBundleBytes reads through that static asset manager, so it only
 * works after onCreate has run.
 */
package com.caldario.u3d;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayerActivity;
import com.caldario.and.ActManager;
import com.caldario.sys.WGLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CaldaRioPlayerActivity extends UnityPlayerActivity {
	private static final String tag = "UnityPlayerActivity";
	/**
	 * Static so any instance can read assets through it; it is assigned in onCreate and is null
	 * before that.
	 */
	private static AssetManager assetManager;

	/**
	 * Copies the stream into memory in 1 KB chunks and closes both streams; if an IOException
	 * interrupts the loop, it returns the bytes gathered before the failure.
	 */
	private byte[] readBytes(InputStream inputStream) {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();

		int count;
		byte data[] = new byte[1024];
		try {
			// read returns -1 at end of stream, and a chunk may be shorter than 1024, so only
			// count bytes are written each pass.
			while (((count = inputStream.read(data)) != -1)) {
				bytestream.write(data, 0, count);
			}
			bytestream.close();
			inputStream.close();
		} catch (IOException e) {
		}
		return bytestream.toByteArray();
	}

	private void setFullScreen() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The fullscreen and hide-navigation bits are ORed into the current decor visibility, so
		// bits already set are kept.
		int uiFlags = getWindow().getDecorView().getSystemUiVisibility()
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;
		getWindow().getDecorView().setSystemUiVisibility(uiFlags);

		// Short-edges cutout mode, available from API 28, lets the content extend into a notch on
		// the short screen edges.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
		}
	}


	/**
	 * The path is relative to the assets root. A path that can't be opened gives null.
	 */
	public byte[] LoadAssetBundleBytes(String path) {
		// Depends on assetManager, which onCreate sets.
		InputStream is = null;
		try {
			is = assetManager.open(path);
		} catch (IOException e) {
			WGLog.debug("LoadAB Error,", e.getMessage());
			return null;
		}
		return readBytes(is);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ActManager sees the result after the base class has handled it.
		ActManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActManager.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ActManager.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// These flags lay the content out behind the status and navigation bars without hiding
		// them, and they replace the decor visibility rather than adding to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			getWindow().getDecorView().setSystemUiVisibility(uiFlags);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
			layoutParams.layoutInDisplayCutoutMode =
					WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(layoutParams);
		}

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//6.0才用动态权限

			String perms[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
			for (String perm : perms) {
				// The loop stops at the first missing permission and requests both in one call
				// with code 101; the answer arrives in onRequestPermissionsResult, which forwards
				// it to ActManager.
				if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
					//申请WRITE_EXTERNAL_STORAGE权限
					requestPermissions(perms, 101);
					break;
				}
			}
		}
		// Must be set before anything calls LoadAssetBundleBytes.
		assetManager = this.getAssets();
		// Activity and context are handed over before ActManager.onCreate, so that call can
		// already use them.
		ActManager.setActivity(this);
		ActManager.setContext(this.getBaseContext());
		ActManager.onCreate(savedInstanceState);

		// Runs after super.onCreate, so mUnityPlayer is already created by the base class when the
		// splash view is attached to it.
		Spatter.getInstance().ShowSplash(mUnityPlayer);       //在getInstance().ShowSplash里做了null处理
	}

	@Override
	protected void onDestroy() {
		WGLog.debug(tag, "onDestroy");
		// ActManager tears down before the base class destroys the Unity player.
		ActManager.onDestroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// ActManager gets the first chance at each key; returning true consumes the key so the
		// base class never sees it.
		if (ActManager.onKeyDown(keyCode, event)) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ActManager.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		WGLog.debug(tag, "onPause");
		super.onPause();

		ActManager.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		ActManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onRestart() {
		WGLog.debug(tag, "onRestart");
		super.onRestart();
		ActManager.onRestart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		ActManager.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		WGLog.debug(tag, "onResume");
		super.onResume();
		ActManager.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ActManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		WGLog.debug(tag, "onStart");
		super.onStart();
		ActManager.onStart();

		// On every start, the Unity player is resumed and told it has window focus, in addition to
		// the base onStart.
		mUnityPlayer.resume();
		mUnityPlayer.windowFocusChanged(true);
	}

	@Override
	protected void onStop() {
		WGLog.debug(tag, "onStop");
		super.onStop();

		ActManager.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		WGLog.debug(tag, "onWindowFocusChanged : " + hasFocus);
		super.onWindowFocusChanged(hasFocus);
		ActManager.onWindowFocusChanged(hasFocus);
	}

}
