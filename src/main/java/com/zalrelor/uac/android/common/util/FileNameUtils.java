/*
 * Derives names by hashing text with HashUtil; encrypt returns null for null input instead of
 * hashing it.
 */
package com.zalrelor.uac.android.common.util;

import com.qihoo.gamecenter.sdk.common.util.HashUtil;

/**
 * 由文字导出的名字: 发送前的密码摘要, 缓存文件名。
 */
public class FileNameUtils {
	public static String encrypt(String password) {
		return password == null ? null : HashUtil.hash(password);
	}

	public static String getFileName(String url) {
		return HashUtil.hash(url);
	}
}
