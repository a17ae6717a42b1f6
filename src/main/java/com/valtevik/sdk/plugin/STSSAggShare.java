/*
 * Forwards share requests to the plugin that PluginFactory returns for 4. There is no fallback, so
 * sharing stays off when that fails. isSupport and share both go through isPluginInited, which
 * logs an error on each call while no plugin is loaded.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.PluginFactory;
import com.valtevik.sdk.STSSAggSdk;
import com.valtevik.sdk.bean.STSSShareParams;
import com.valtevik.sdk.qnInterface.ISTSSAggShare;

public class STSSAggShare {

	private static STSSAggShare instance;
	private ISTSSAggShare sharePlugin;

	private STSSAggShare() {

	}

	public static STSSAggShare getInstance() {
		if (instance == null) {
			instance = new STSSAggShare();
		}
		return instance;
	}
	
	public void init() {
		sharePlugin = (ISTSSAggShare)PluginFactory.getInstance().initPlugin(4);
	}
	
	public boolean isSupport(String methodName) {
		if(isPluginInited()){
			return sharePlugin.isSupportMethod(methodName);
		}
		return false;
	}
	
	public void share(final STSSShareParams params) {
		if(isPluginInited()){
			STSSAggSdk.getInstance().runOnMainThread(new Runnable() {
				
				@Override
				public void run() {
					sharePlugin.share(params);
				}
			});
		}
	}
	
	private boolean isPluginInited(){
		if(sharePlugin == null){
			STSSAggSdk.eLog("STSSAggSdk", "The share plugin is not inited or inited failed.");
			return false;
		}
		return true;
	}

}
