/*
 * Encodes and decodes Base64 with NO_WRAP, so the encoded output holds no line breaks.
 */
package com.zalrelor.uac.android.common.util;

import android.util.Base64;

/**
 * Base64 编码与解码(不换行)。
 */
public class Base64Utils {
	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
