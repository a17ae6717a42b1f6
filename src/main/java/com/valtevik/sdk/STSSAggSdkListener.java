/*
 * Implements ISTSSAggSdkListener with callbacks that each only record their own name through
 * STSSAggCheckUtils.setApiList, so a subclass that overrides a method without calling super loses
 * that record.
 */
package com.valtevik.sdk;

import com.valtevik.sdk.qnInterface.ISTSSAggSdkListener;
import com.valtevik.sdk.utils.STSSAggCheckUtils;
import com.valtevik.sdk.verify.STSSUToken;

public class STSSAggSdkListener implements ISTSSAggSdkListener{

	@Override
	public void onResult(int code, String msg) {
		STSSAggCheckUtils.getInstance().setApiList("onResult");
	}

	@Override
	public void onInitResult(InitResult result) {
		STSSAggCheckUtils.getInstance().setApiList("onInitResult");
	}

	@Override
	public void onLogout() {
		STSSAggCheckUtils.getInstance().setApiList("onLogout");
	}

	@Override
	public void onAuthResult(STSSUToken authResult) {
		STSSAggCheckUtils.getInstance().setApiList("onAuthResult");
	}

	@Override
	public void onPayResult(PayResult result) {
		STSSAggCheckUtils.getInstance().setApiList("onPayResult");
	}

	@Override
	public void onExitResult() {
		STSSAggCheckUtils.getInstance().setApiList("onExitResult");
	}

}
