/*
 * Forwards to Logger at fixed levels. error and errorWithThrowable log as errors, warn and record
 * as warnings, and info, log and recordInfo at info level, with the throwable form of log also at
 * info.
 */
package com.zalrelor.uac.android.common.util;

/**
 * 需要记录的日志, 写入 Logger。
 */
public class ErrorLog {
	public static void error(String tag, String msg) {
		Logger.error(tag, msg);
	}

	public static void error(String tag, String msg, Throwable t) {
		Logger.errorWithThrowable(tag, msg, t);
	}

	public static void errorWithThrowable(String tag, String msg, Throwable t) {
		Logger.errorWithThrowable(tag, msg, t);
	}

	public static void warn(String tag, String msg) {
		Logger.warn(tag, msg);
	}

	public static void info(String tag, String msg) {
		Logger.info(tag, msg);
	}

	public static void log(String tag, String msg) {
		Logger.info(tag, msg);
	}

	public static void log(String tag, String msg, Throwable t) {
		Logger.infoWithThrowable(tag, msg, t);
	}

	/**
	 * Logs at warning level, unlike recordInfo, which logs at info.
	 */
	public static void record(String tag, String msg) {
		Logger.warn(tag, msg);
	}

	public static void recordInfo(String tag, String msg) {
		Logger.info(tag, msg);
	}
}
