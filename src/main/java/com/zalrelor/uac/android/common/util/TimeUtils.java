/*
 * Gives the current epoch time in milliseconds as text, and the milliseconds elapsed since a given
 * start.
 */
package com.zalrelor.uac.android.common.util;

/**
 * 时间工具。
 */
public class TimeUtils {
	public static String currentTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static long elapsedSince(long start) {
		return System.currentTimeMillis() - start;
	}
}
