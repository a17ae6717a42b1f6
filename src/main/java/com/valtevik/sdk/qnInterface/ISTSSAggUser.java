/*
 * Account contract: login variants, logout and exit, extra data and account center reported as
 * booleans, gift codes, real-name and anti-addiction entries, and a support check.
 */
package com.valtevik.sdk.qnInterface;

import com.valtevik.sdk.bean.STSSUserExtraData;

/**
 * 用户插件接口
 */
public interface ISTSSAggUser {

	boolean isSupportMethod(String methodName);

	void login();

	void loginCustom(String customData);

	void switchLogin();

	void logout();

	boolean submitExtraData(STSSUserExtraData data);

	boolean showAccountCenter();

	void postGiftCode(String code);

	void realNameRegister();

	void queryAntiAddiction();

	void exit();
}
