package com.zalrelor.uac.android.common.util;

import java.security.MessageDigest;

/**
 * MD5 摘要(小写十六进制)。
 */
public class MD5Util {
	public static String getMD5code(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			Logger.errorWithThrowable("MD5Util", "md5 failed", e);
			return "";
		}
	}
}
