/*
 * Bridges QuickSDK's init and exit flow to the channel SDK's SDKManager, and routes that SDK's
 * callbacks to the QuickSDK notifiers and to the UserAdapter and PayAdapter singletons. init
 * registers one callback per channel event, then starts the channel SDK. Init results come back
 * through initSuccessed or initFailed, while login, logout and pay results go to the other
 * adapters. Each result method calls the matching QuickSDK notifier only when one is set;
 * otherwise the result is only logged.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.galtenix.sdk.bean.LoginData;
import com.galtenix.sdk.callback.BindPhoneCallback;
import com.galtenix.sdk.callback.InitCallback;
import com.galtenix.sdk.callback.LoginCallback;
import com.galtenix.sdk.callback.LogoutCallback;
import com.galtenix.sdk.callback.PayCallback;
import com.galtenix.sdk.callback.UpdateCallback;
import com.galtenix.sdk.manager.SDKManager;

import java.io.PrintWriter;
import java.io.StringWriter;

public class SdkAdapter implements ISdkAdapter {
	/**
	 * Taken from ActivityAdapter, so the adapters log under one shared tag.
	 */
	private static String tag = ActivityAdapter.tag;
	/**
	 * Nothing in the code shown assigns this, so isShowExitDialog reports false.
	 */
	private boolean channelHasExitDialog = false;

	@Override
	public void init(Activity activity) {
		Log.d(tag, "init");
		try {
			// Callbacks are registered before SDKManager.init, so an init result reported from
			// inside init already has a listener. An exception from either step is reported to
			// ExCollector and turned into an init failure.
			setEventListener(activity);
			SDKManager.getInstance().init(activity, true);
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.INIT);
			initFailed(ex);
		}
	}

	private void setEventListener(final Activity activity) {
		SDKManager.getInstance().setInitCallback(new InitCallback() {
			@Override
			public void onSuccess() {
				SdkAdapter.this.initSuccessed();
			}

			@Override
			public void onFailed(String s) {
				SdkAdapter.this.initFailed("初始化失败 : " + s);
			}
		}).setLoginCallback(new LoginCallback() {
			@Override
			public void onSuccess(LoginData loginData) {
				// The user id is passed as both uid and user name, with the session id as the
				// token, to UserAdapter.loginSuccessed, which hands them on to Connect.login.
				String uid = loginData.getUserId();
				String sid = loginData.getSessionId();
				Log.i(tag, "登录成功");
				Log.i(tag, "userId : " + uid);
				Log.i(tag, "age : " + loginData.getAge());
				UserAdapter.getInstance().loginSuccessed(activity, uid, uid, sid);
			}

			@Override
			public void onFailed(String s) {
				UserAdapter.getInstance().loginFailed("登录失败: " + s);
			}
		}).setLogoutCallback(new LogoutCallback() {
			@Override
			public void onSuccess() {
				UserAdapter.getInstance().logoutSuccessed();
			}

			@Override
			public void onFailed(String s) {
				UserAdapter.getInstance().logoutFailed("注销登录失败: " + s);
			}
		}).setPayCallback(new PayCallback() {
			@Override
			public void onSuccess(String tradeNo, String internalCode) {
				// Only the outcome is forwarded; tradeNo and internalCode are not passed on.
				PayAdapter.getInstance().paySuccessed();
			}

			@Override
			public void onFailed(String s) {
				PayAdapter.getInstance().payFailed("支付失败:" + s);
			}
		}).setUpdateCallback(new UpdateCallback() {
			// Role-report and phone-binding results are only logged and reach no QuickSDK
			// notifier.
			@Override
			public void onSuccess(String s) {
				Log.i(tag, "上报成功");
			}

			@Override
			public void onFailed(String s) {
				Log.i(tag, "上报失败:" + s);
			}
		}).setBindPhoneCallback(new BindPhoneCallback() {
			@Override
			public void onSuccess(String msg, String phoneNumber) {
				Log.i(tag, "绑定成功 msg:" + msg + " phoneNumber:" + phoneNumber);
			}

			@Override
			public void onFailed(String msg) {
				Log.i(tag, "绑定失败 msg:" + msg);
			}
		});
	}

	@Override
	public void exit(Activity activity) {
		Log.d(tag, "exit");
		try {
			// Exit makes no call into the channel SDK and reports success at once; the catch
			// covers only a notifier that throws.
			exitSuccessed();
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.EXIT);
			exitFailed(ex);
		}
	}

	@Override
	public boolean isShowExitDialog() {
		return channelHasExitDialog;
	}

	@Override
	public String getSdkSubVersion() {
		return "1";
	}

	@Override
	public String getChannelSdkVersion() {
		return "1.0.48";
	}

	@Override
	public void checkUpdate(Activity activity) {

	}

	public void initSuccessed() {
		Log.d(tag, "init successed");
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier().onSuccess();
		}
	}

	/**
	 * ex must not be null. The notifier gets ex.getMessage(), which may be null, unlike the String
	 * overload, which maps null to an empty string.
	 */
	public void initFailed(Throwable ex) {
		Log.e(tag, "init failed");
		printThrowableInfo(ex);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(ex.getMessage(), "");
		}
	}

	public void initFailed(String content) {
		Log.e(tag, "init failed:" + content);
		if (QuickSDK.getInstance().getInitNotifier() != null) {
			QuickSDK.getInstance().getInitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void exitSuccessed() {
		Log.d(tag, "exit successed");
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public void exitFailed(Throwable ex) {
		Log.e(tag, "exit failed");
		printThrowableInfo(ex);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(ex.getMessage(), "");
		}
	}

	public void exitFailed(String content) {
		Log.e(tag, "exit failed :" + content);
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	/**
	 * Writes the full stack trace, including the cause chain, into a string and logs it between
	 * marker lines. ex must not be null.
	 */
	public static void printThrowableInfo(Throwable ex) {
		Log.e(tag, "====printThrowableInfo begin====");
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		ex.printStackTrace(pw);

		Log.e(tag, writer.toString());
		Log.e(tag, "====printThrowableInfo end====");

	}

	/**
	 * The single instance is created when getInstance first touches AdapterHolder, not when
	 * SdkAdapter itself loads.
	 */
	private static class AdapterHolder {
		private static SdkAdapter adapter = new SdkAdapter();
	}

	public static SdkAdapter getInstance() {
		return AdapterHolder.adapter;
	}
}
