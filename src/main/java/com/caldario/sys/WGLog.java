/*
 * Static wrappers that send a tag and message to android.util.Log at debug, info or error
 * priority.
 */
package com.caldario.sys;

import android.util.Log;

/**
 * The game's log; a null message is logged as "null".
 */
public class WGLog {

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
