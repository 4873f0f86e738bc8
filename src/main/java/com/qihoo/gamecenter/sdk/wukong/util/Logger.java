/*
 * Sends log lines to android.util.Log under the given tag prefixed with "Wukong.". The varargs
 * methods build the message with join and pass the first Throwable from find as the stack trace.
 * Example: debug("Banner", "n=", 3, e) logs "n=3" under "Wukong.Banner" with e's trace.
 */
package com.qihoo.gamecenter.sdk.wukong.util;

import android.util.Log;

import java.util.Map;

/**
 * Log lines of the live-video SDK. The parts of a message are joined as they are; a Throwable
 * among them is logged with its stack trace.
 */
public class Logger {
	private static final String PREFIX = "Wukong.";

	public static void log(String tag, Object... parts) {
		Log.d(PREFIX + tag, join(parts), find(parts));
	}

	public static void debug(String tag, Object... parts) {
		Log.d(PREFIX + tag, join(parts), find(parts));
	}

	public static void info(String tag, Object... parts) {
		Log.i(PREFIX + tag, join(parts), find(parts));
	}

	public static void error(String tag, Object... parts) {
		Log.e(PREFIX + tag, join(parts), find(parts));
	}

	public static void d(String tag, String message) {
		Log.d(PREFIX + tag, message);
	}

	public static void debugParams(String tag, String message, Map params) {
		Log.d(PREFIX + tag, message + params);
	}

	private static String join(Object[] parts) {
		StringBuilder sb = new StringBuilder();
		if (parts != null) {
			for (Object part : parts) {
				if (!(part instanceof Throwable)) {
					// Null parts append as "null". Every Throwable is left out of the text, but
					// only the first one is logged.
					sb.append(part);
				}
			}
		}
		return sb.toString();
	}

	private static Throwable find(Object[] parts) {
		if (parts != null) {
			for (Object part : parts) {
				if (part instanceof Throwable) {
					return (Throwable) part;
				}
			}
		}
		return null;
	}
}
