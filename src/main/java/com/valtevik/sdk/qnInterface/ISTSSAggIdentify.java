/*
 * Contract with one action, identify, and three boolean queries, including a support check by
 * method name.
 */
package com.valtevik.sdk.qnInterface;

/**
 * 实名认证插件接口
 */
public interface ISTSSAggIdentify {

	boolean isSupportMethod(String methodName);

	void identify();

	boolean isIdentify();

	boolean isAudlt();
}
