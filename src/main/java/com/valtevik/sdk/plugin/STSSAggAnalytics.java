/*
 * Lazily created singleton whose init only writes a warning log; isSupport is false for any name,
 * and buy returns without using its arguments.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.STSSAggSdk;

/**
 * Analytics reports of the aggregator. This build carries no analytics plugin, so nothing is
 * supported and nothing is reported.
 */
public class STSSAggAnalytics {

	private static STSSAggAnalytics instance;

	private STSSAggAnalytics() {
	}

	public static STSSAggAnalytics getInstance() {
		if (instance == null) {
			instance = new STSSAggAnalytics();
		}
		return instance;
	}

	public void init() {
		STSSAggSdk.wLog("STSSAggAnalytics", "no analytics plugin in this build");
	}

	public boolean isSupport(String methodName) {
		return false;
	}

	public void buy(String productName, int num, float price) {
	}
}
