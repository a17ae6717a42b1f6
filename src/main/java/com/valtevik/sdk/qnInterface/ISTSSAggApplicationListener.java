/*
 * Receives a proxy application's create, attachBaseContext and configuration-change events along
 * with their context or configuration.
 */
package com.valtevik.sdk.qnInterface;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 代理Application的回调接口，类名配置在meta-data中
 */
public interface ISTSSAggApplicationListener {

	void onProxyCreate();

	void onProxyAttachBaseContext(Context base);

	void onProxyConfigurationChanged(Configuration config);
}
