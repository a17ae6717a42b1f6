/*
 * Handles the user side of the channel integration. Login and logout calls go to the channel
 * SDKManager, and their results come back from SdkAdapter's callbacks into the Successed and
 * Failed methods, which forward them to the QuickSDK notifiers. After a channel login,
 * loginSuccessed stores a UserInfo and passes it to Connect.login. The Connect reply sets age and
 * real-name state, pushes them to ExtendAdapter, and only then notifies the game. setGameRoleInfo
 * converts QuickSDK role data to the channel's UserRoleData and reports it with a type chosen from
 * createRole and the enterGame flag, which login and account switch reset.
 */
package com.quicksdk.apiadapter.xiafengyouxi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IUserAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.net.Connect;
import com.quicksdk.notifier.LoginNotifier;
import com.galtenix.sdk.bean.UserRoleData;
import com.galtenix.sdk.manager.SDKManager;

public class UserAdapter implements IUserAdapter {

	/**
	 * Set by loginSuccessed or switchAccountSuccessed and cleared by logoutSuccessed; getUserInfo
	 * returns null until a login succeeds.
	 */
	private UserInfo userInfo = null;

	private String tag = ActivityAdapter.tag;
	/**
	 * True until the first non-create role report after a login or account switch, so only that
	 * report sends type 1.
	 */
	private boolean enterGame = true;

	private static class AdapterHolder {
		private static UserAdapter adapter = new UserAdapter();
	}

	public static UserAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	/**
	 * This only starts the channel login; success or failure arrives later through SdkAdapter's
	 * LoginCallback. An exception thrown here is reported and sent straight to the login notifier.
	 */
	@Override
	public void login(Activity activity) {
		Log.d(tag, "login");
		try {
			SDKManager.getInstance().login(activity);
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.LOGIN);
			loginFailed(ex);
		}
	}

	@Override
	public void logout(Activity activity) {
		Log.d(tag, "logout");
		try {
			SDKManager.getInstance().logout(activity);
		} catch (Exception ex) {
			ExCollector.reportError(ex, ExNode.LOGOUT);
			logoutFailed(ex);
		}
	}

	@Override
	public void setGameRoleInfo(Activity activity, GameRoleInfo gameRole,
			boolean createRole) {
		Log.d(tag, "setGameRoleInfo");
		// The role data is also handed to CheckGameRoleInfo before it is converted.
		CheckGameRoleInfo.setGameRoleInfo(gameRole);
		UserRoleData userRoleData = new UserRoleData();
		userRoleData.setServerId(gameRole.getServerID());
		userRoleData.setServerName(gameRole.getServerName());
		userRoleData.setRoleId(gameRole.getGameRoleID());
		userRoleData.setRoleName(gameRole.getGameRoleName());
		userRoleData.setRoleLevel(gameRole.getGameRoleLevel());
		userRoleData.setRolePower(gameRole.getGameRolePower());
		userRoleData.setRoleCreateTime(gameRole.getRoleCreateTime());
		// Report type is 0 for a new role, 1 for the first other report after a login, and 2
		// afterwards. Example: after a login, calls with createRole false, false, true, false send
		// 1, 2, 0, 2, since a create report leaves enterGame unchanged.
		if (createRole) {
			SDKManager.getInstance().setUserInfo(0, userRoleData);
		} else {
			if (enterGame) {
				SDKManager.getInstance().setUserInfo(1, userRoleData);
				enterGame = false;
			} else {
				SDKManager.getInstance().setUserInfo(2, userRoleData);
			}
		}
	}

	@Override
	public UserInfo getUserInfo(Activity activity) {
		return userInfo;
	}

	public void loginSuccessed(Activity activity, String userid,
			String userName, String token) {
		Log.d(tag, "login successed");
		// Resetting the flag makes the next non-create role report after this login send type 1
		// again.
		enterGame = true;
		userInfo = new UserInfo();
		userInfo.setUID(userid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// The game's login notifier is not called here; it fires from this LoginNotifier once
		// Connect answers.
		Connect.getInstance().login(activity, userInfo,
				new LoginNotifier() {

					@Override
					public void onSuccess(UserInfo user) {
						Log.d(tag, "user.getUID()=======" + user.getUID());
						Log.d(tag, "user.getUserName()=======" + user.getUserName());
						Log.d(tag, "user.getRealName()=======" + user.getRealName());
						Log.d(tag, "user.getAge()=======" + user.getAge());
						Log.d(tag, "user.getExtra()=======" + user.getExtra());
						// The user counts as adult only when realName is exactly "1". Age is
						// parsed from extra, so "18" gives 18, while an empty, missing or
						// non-numeric extra such as "abc" leaves 0, because the parse error is
						// swallowed.
						boolean channelisAdult = false;
						int ageChannel = 0;
						if (!TextUtils.isEmpty(user.getRealName()) && user.getRealName().equals("1")) {
							channelisAdult = true;
						}
						try {
							if (!TextUtils.isEmpty(user.getExtra())) {
								ageChannel = Integer.parseInt(user.getExtra());
							}
						} catch (Exception e) {
						}
						// Age and real-name state are stored on this adapter's userInfo, not on
						// the user object handed to the game.
						userInfo.setAge("" + ageChannel);
						userInfo.setRealName(user.getRealName());
						ExtendAdapter.getInstance().setAdultChannel(channelisAdult);
						ExtendAdapter.getInstance().setAgeChannel(ageChannel);

						if (QuickSDK.getInstance().getLoginNotifier() != null) {
							QuickSDK.getInstance().getLoginNotifier()
									.onSuccess(user);
						}
					}

					@Override
					public void onFailed(String message, String trace) {
						// The message and trace from Connect are dropped, and a fixed message is
						// sent to the game instead.
						if (QuickSDK.getInstance().getLoginNotifier() != null) {
							QuickSDK.getInstance().getLoginNotifier()
									.onFailed("切换账号失败", "");
						}
					}

					@Override
					public void onCancel() {
						if (QuickSDK.getInstance().getLoginNotifier() != null) {
							QuickSDK.getInstance().getLoginNotifier()
									.onCancel();
						}
					}
				});
	}

	/**
	 * Used for exceptions thrown while starting login. The notifier receives ex.getMessage(),
	 * which may be null, and an empty trace.
	 */
	public void loginFailed(Throwable ex) {
		Log.e(tag, "login failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(ex.getMessage(), "");
		}
	}

	public void loginFailed(String content) {
		Log.e(tag, "login failed content：" + content);
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void loginCanceled() {
		Log.d(tag, "login canceled");
		if (QuickSDK.getInstance().getLoginNotifier() != null) {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void switchAccountSuccessed(Activity activity, String userid,
			String userName, String token) {
		Log.d(tag, "switchAccount successed");
		enterGame = true;
		userInfo = new UserInfo();
		userInfo.setUID(userid);
		userInfo.setUserName(userName);
		userInfo.setToken(token);
		// The switch-account notifier is handed straight to Connect, so unlike login, no age or
		// adult data is pushed to ExtendAdapter on this path.
		Connect.getInstance().login(activity, userInfo,
				QuickSDK.getInstance().getSwitchAccountNotifier());
	}

	public void switchAccountFailed(String content) {
		Log.e(tag, "switchAccount failed content：" + content);
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}

	public void switchAccountCanceled() {
		Log.d(tag, "switchAccount canceled");
		if (QuickSDK.getInstance().getSwitchAccountNotifier() != null) {
			QuickSDK.getInstance().getSwitchAccountNotifier().onCancel();
		}
	}

	public void logoutSuccessed() {
		Log.d(tag, "logout successed");
		// userInfo is cleared before the notifier runs, so a notifier that calls getUserInfo
		// already sees null.
		userInfo = null;
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier().onSuccess();
		}
	}

	public void logoutFailed(Throwable ex) {
		Log.e(tag, "logout failed");
		SdkAdapter.printThrowableInfo(ex);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(ex.getMessage(), "");
		}
	}

	public void logoutFailed(String content) {
		Log.e(tag, "logout failed content：" + content);
		if (QuickSDK.getInstance().getLogoutNotifier() != null) {
			QuickSDK.getInstance().getLogoutNotifier()
					.onFailed(content == null ? "" : content, "");
		}
	}
}
