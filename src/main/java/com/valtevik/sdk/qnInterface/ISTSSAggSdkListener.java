/*
 * Game-side callbacks, one per SDK outcome: a generic code and message, init, logout, auth token,
 * payment and exit.
 */
package com.valtevik.sdk.qnInterface;

import com.valtevik.sdk.InitResult;
import com.valtevik.sdk.PayResult;
import com.valtevik.sdk.verify.STSSUToken;

/**
 * 游戏接收SDK结果的回调接口
 */
public interface ISTSSAggSdkListener {

	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLogout();

	void onAuthResult(STSSUToken authResult);

	void onPayResult(PayResult result);

	void onExitResult();
}
