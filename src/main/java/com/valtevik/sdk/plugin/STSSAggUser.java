/*
 * Forwards account actions (login, account switch, account center, logout, role data submission,
 * exit, gift codes) to a user plugin. init gets it from PluginFactory as plugin 1, with
 * STSSAggDefaultAggUser as the fallback. Most calls run on the main thread and do nothing while no
 * plugin is set. login, logout, submitExtraData and exit record their names in STSSAggCheckUtils,
 * and exit checks that list first. When the plugin lacks logout or exit, this class reports the
 * result itself through STSSAggSdk.
 */
package com.valtevik.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valtevik.sdk.PluginFactory;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSUserExtraData;
import com.valtevik.sdk.defaultSdk.STSSAggDefaultAggUser;
import com.valtevik.sdk.qnInterface.ISTSSAggUser;
import com.valtevik.sdk.subData.STSSAggSubmitData;
import com.valtevik.sdk.utils.STSSAggAlertDialog;
import com.valtevik.sdk.utils.STSSAggCheckUtils;

public class STSSAggUser {

	private static STSSAggUser instance;
	private ISTSSAggUser userPlugin;

	private STSSAggUser() {
	}

	public void init(){
		userPlugin = (ISTSSAggUser)PluginFactory.getInstance().initPlugin(1);
		if(userPlugin == null){
			userPlugin = new STSSAggDefaultAggUser(STSSAggSdk.getInstance().getContext());
		}
	}
	
	public static STSSAggUser getInstance() {
		if (instance == null) {
			instance = new STSSAggUser();
		}
		return instance;
	}

	public boolean isSupport(String methodName) {
		if (userPlugin == null) {
			return false;
		}
		return userPlugin.isSupportMethod(methodName);
	}
	

	/**
	 * Let user login.
	 */
	public void login() {
		STSSAggCheckUtils.getInstance().setApiList("login");
		// Login is skipped while STSSAggSdk's isUpdate flag is set. The custom-data overload below
		// neither checks that flag nor records the call.
		if (userPlugin != null && !STSSAggSdk.getInstance().isUpdate) {
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.login();
				}
			});
		}
	}
	

	/**
	 * Let user login with custom data.
	 */
	public void login(final String customParams) {
		if (userPlugin != null) {
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.loginCustom(customParams);
				}
			});

		}
	}
	
	public void switchLogin() {
		if(userPlugin != null ){
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.switchLogin();
				}
			});
		}
	};
	
	public void showAccountCenter(){
		if(userPlugin != null ){
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					userPlugin.showAccountCenter();
				}
			});
		}
	}
	

	/**
	 * Logout the current account.
	 */
	public void logout() {
		STSSAggCheckUtils.getInstance().setApiList("logout");
		if (userPlugin != null) {
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					// Without plugin support, logout is reported as done with result code 8 and
					// onLogout, with no plugin call.
					if(isSupport("logout")){
						userPlugin.logout();
					}else{
						STSSAggSdk.getInstance().onResult(8, "logout success!");
						STSSAggSdk.getInstance().onLogout();
					}
				}
			});
			
		}
	}

	/**
	 * Submit extra date to platform.
	 */
	public void submitExtraData(final STSSUserExtraData extraData) {
		STSSAggCheckUtils.getInstance().setApiList("submitExtraData");
		// Role data always goes to STSSAggSubmitData, even with no plugin or no plugin support.
		STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
			
			@Override
			public void run() {
				STSSAggSubmitData.submitData(extraData);
			}
		});
		
		if (userPlugin != null && isSupport("submitExtraData")) {
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					boolean value = userPlugin.submitExtraData(extraData);
					// A false return from the plugin is shown to the developer as an error alert
					// and is also logged.
					if(!value) {
						STSSAggSdk.eLog("角色数据上传有误", "请检查接入sdk的角色数据上传接口是否正确！");
						STSSAggAlertDialog.apiError("角色数据上传有误", "请检查接入sdk的角色数据上传接口是否正确！");
					}
				}
			});
			
		}
	}
	
	public void exit() {
		STSSAggCheckUtils.getInstance().setApiList("exit");
		// When the API check dialog is on and a required API was not recorded, an error is shown
		// and exit stops here.
		if (STSSAggCheckUtils.showApiCheckDialog()&& !STSSAggCheckUtils.getInstance().checkApiList()) {
			STSSAggAlertDialog.apiError("API错误提示", "存在部分重要接口没调用，用“接口检查”为关键字查看打印日志！");
		}else if (userPlugin != null) {
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					boolean support = isSupport("exit");
					if(support){
						userPlugin.exit();
					}else{
						// Fallback confirmation: the button labelled 取消 only closes the dialog,
						// while 确定 reports result 33 and calls onExitResult. The dialog can also
						// be cancelled with back.
						AlertDialog.Builder abuilder = new AlertDialog.Builder(STSSAggSdk.getInstance().getContext());
						abuilder.setTitle("提示");
						abuilder.setMessage("是否退出游戏？");
						abuilder.setCancelable(true);
						abuilder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						});
						abuilder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								STSSAggSdk.getInstance().onResult(33, "exit success!");
								STSSAggSdk.getInstance().onExitResult();
							}
						});
						abuilder.show();
					}
				}
			});
		}
	}

	public void postGiftCode(String developmentCode) {
		if (userPlugin != null) {
			// Runs on the calling thread, not posted to the main thread like the other plugin
			// calls.
			userPlugin.postGiftCode(developmentCode);
		}
		
	}

}
