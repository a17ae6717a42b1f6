/*
 * Contract of a share plugin: a support check by method name, and share with STSSShareParams.
 */
package com.valtevik.sdk.qnInterface;

import com.valtevik.sdk.bean.STSSShareParams;

/**
 * 分享插件接口
 */
public interface ISTSSAggShare {

	boolean isSupportMethod(String methodName);

	void share(STSSShareParams params);
}
