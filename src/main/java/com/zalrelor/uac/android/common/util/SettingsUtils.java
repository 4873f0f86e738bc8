/*
 * Reads a string from the platform's system settings. It falls back to defaultValue when the
 * setting is missing or the read throws.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.provider.Settings;

public class SettingsUtils {
	public static String getSystemSettingString(Context context, String name, String defaultValue) {
		String result = defaultValue;

		// A null context or a null or empty name returns an empty string, not defaultValue.
		if (context == null || isBlank(name)) {
			Logger.warn("SettingsUtils", "[name:" + name + "][defaultValue:" + defaultValue + "] get string failed(illegal paramter)");

			return "";
		}
		try {
			// A setting that does not exist yields null, and then defaultValue is returned.
			result = Settings.System.getString(context.getContentResolver(), name);
			if (result == null) {
				result = defaultValue;
			}
		} catch (Throwable e) {
			// result still holds defaultValue here, because the failed read never assigned it.
			Logger.warn("SettingsUtils", "[name:" + name + "][defaultValue:" + defaultValue + "] put string failed(Throwable): " + e.getMessage());
		}

		return result;
	}

	private static boolean isBlank(String str) {
		return (str == null) || (str.length() <= 0);
	}
}
