/*
 * Base64 text encoding for local storage.
 */
package com.fentenix.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

// 本地存储编码（Base64）
public class Encryptor {
	/**
	 * The text is encoded as UTF-8 and NO_WRAP keeps it on one line. This step only encodes and
	 * adds no secrecy.
	 */
	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
