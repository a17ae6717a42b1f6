/*
 * A pay plugin takes STSSPayParams, answers support checks by method name and supplies an order
 * extension string.
 */
package com.valtevik.sdk.qnInterface;

import com.valtevik.sdk.bean.STSSPayParams;

/**
 * 支付插件接口
 */
public interface ISTSSAggPay {

	boolean isSupportMethod(String methodName);

	void pay(STSSPayParams data);

	String getOrderExtension();
}
