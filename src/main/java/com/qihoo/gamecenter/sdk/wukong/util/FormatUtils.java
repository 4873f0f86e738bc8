/*
 * Turns a numeric string into display text: below 10000 it is the parsed number, otherwise the
 * count in units of 10000 rounded to one decimal, so "123456" gives "12.3万".
 */
package com.qihoo.gamecenter.sdk.wukong.util;

import java.util.Locale;

/** Counts for display: from 10000 on in units of 10000 ("万") with one decimal. */
public class FormatUtils {
	public static String formatCount(String count) {
		long n;
		try {
			// Trims first, so " 42 " gives "42"; a null count fails here and comes back null.
			n = Long.parseLong(count.trim());
		} catch (Exception e) {
			// Not a number: shown as given.
			return count;
		}
		if (n < 10000) {
			return String.valueOf(n);
		}
		return String.format(Locale.US, "%.1f万", n / 10000.0);
	}
}
