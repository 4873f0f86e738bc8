/*
 * Thin wrappers over android.util.Log: debug messages, and exceptions logged at warning level with
 * their stack trace.
 */
package com.qihoo.gamecenter.sdk.suspend.stat;

import android.util.Log;

public class FloatDebugLogger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void logException(String tag, Throwable t) {
		Log.w(tag, t);
	}
}
