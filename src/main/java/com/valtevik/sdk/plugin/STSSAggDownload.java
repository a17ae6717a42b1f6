/*
 * Lazily created singleton with no state; init writes a warning log and does nothing else.
 */
package com.valtevik.sdk.plugin;

import com.valtevik.sdk.STSSAggSdk;

/**
 * Resource downloads of the aggregator. This build carries no download plugin; the APK update
 * downloads through ApkUpdata.
 */
public class STSSAggDownload {

	private static STSSAggDownload instance;

	private STSSAggDownload() {
	}

	public static STSSAggDownload getInstance() {
		if (instance == null) {
			instance = new STSSAggDownload();
		}
		return instance;
	}

	public void init() {
		STSSAggSdk.wLog("STSSAggDownload", "no download plugin in this build");
	}
}
