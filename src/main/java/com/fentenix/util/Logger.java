/*
 * Logs under one "fentenix" tag.
 */
package com.fentenix.util;

import android.util.Log;

public class Logger {
	private static final String TAG = "fentenix";

	public static void debug(String msg) {
		// String.valueOf turns a null message into "null".
		Log.d(TAG, String.valueOf(msg));
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
