/*
 * A singleton holding the float's platform helpers. getPkgQt reads the live qt through
 * LoginConfig, and serverUrl is static, so it needs no instance.
 */
package com.qihoo.gamecenter.sdk.suspend.appcheck;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginConfig;

public class FloatPlatformHelper {
	private static FloatPlatformHelper instance;

	public static synchronized FloatPlatformHelper getInstance(Context context) {
		if (instance == null) {
			instance = new FloatPlatformHelper();
		}
		return instance;
	}

	/** The signed-in user's qt, handed to the apps the menu starts. */
	public String getPkgQt() {
		return LoginConfig.getQt();
	}

	/**
	 * The float's server: the setting "server.suspend" replaces the scheme and host of the URL the
	 * code gives.
	 */
	public static String serverUrl(String url) {
		String base = System.getProperty("server.suspend");
		if (TextUtils.isEmpty(base)) {
			return url;
		}
		return base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
	}
}
