/*
 * Lazily created singleton whose only call, init, writes a warning log and nothing more.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.STSSAggSdk;

/**
 * Push messages of the aggregator. This build carries no push plugin.
 */
public class STSSAggPush {

	private static STSSAggPush instance;

	private STSSAggPush() {
	}

	public static STSSAggPush getInstance() {
		if (instance == null) {
			instance = new STSSAggPush();
		}
		return instance;
	}

	public void init() {
		STSSAggSdk.wLog("STSSAggPush", "no push plugin in this build");
	}
}
