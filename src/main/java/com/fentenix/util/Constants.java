/*
 * Debug switch, off by default.
 */
package com.fentenix.util;

public class Constants {
	public static boolean isDebug = false;
}
