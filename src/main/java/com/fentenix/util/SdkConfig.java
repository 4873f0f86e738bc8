/*
 * Switches off reply checking when set.
 */
package com.fentenix.util;

public class SdkConfig {
	// 应答为明文（不验签解密）
	public static boolean plainResponse = false;
}
