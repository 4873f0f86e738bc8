package com.zalrelor.uac.android.common.util;

/**
 * 由文字导出的名字: 发送前的密码摘要, 缓存文件名。
 */
public class FileNameUtils {
	public static String encrypt(String password) {
		return password == null ? null : MD5Util.getMD5code(password);
	}

	public static String getFileName(String url) {
		return MD5Util.getMD5code(url);
	}
}
