/*
 * Looks up fixed screen texts by key, and formatText applies String.format to the text it finds,
 * or to the key itself when the key is unknown. The change-account message takes three positional
 * arguments, %1$s to %3$s.
 */
package com.zalrelor.uac.android.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面文字表: 按键取文字, 不存在的键原样返回。
 */
public class SsoApi {
	private static final Map<String, String> texts = new HashMap<String, String>();

	static {
		texts.put("umgr_change_account_tip", "切换账号");
		texts.put("umgr_change_account_msg", "系统已登录%1$s %2$s, 是否使用该账号登录%3$s?");
		texts.put("umgr_change_use_new", "使用新账号");
		texts.put("umgr_change_use_old", "使用该账号");
	}

	public static String getText(String key) {
		String text = texts.get(key);
		return text != null ? text : key;
	}

	public static String formatText(String key, Object... args) {
		return String.format(getText(key), args);
	}
}
