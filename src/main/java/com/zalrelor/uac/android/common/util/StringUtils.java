/*
 * Null-tolerant string checks: they treat null as empty or as non-matching rather than throwing.
 */
package com.zalrelor.uac.android.common.util;

/**
 * 字符串工具, 均可接受 null。
 */
public class StringUtils {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		// Example: "  " is blank but not empty, since trimming leaves length 0.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEqual(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static boolean contains(String s, String part) {
		return s != null && part != null && s.contains(part);
	}

	public static boolean endsWith(String s, String suffix) {
		return s != null && suffix != null && s.endsWith(suffix);
	}

	public static String join(String[] items) {
		if (items == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				sb.append(",");
			}
			// Example: {"a", null, "b"} joins to "a,null,b", and a null array gives an empty
			// string.
			sb.append(items[i]);
		}
		return sb.toString();
	}

	public static boolean anyBlank(String... items) {
		for (String s : items) {
			if (isBlank(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Expects a non-null array and stops at the first empty entry.
	 */
	public static boolean isAnyEmpty(String[] items) {
		for (String s : items) {
			if (isEmpty(s)) {
				return true;
			}
		}
		return false;
	}
}
