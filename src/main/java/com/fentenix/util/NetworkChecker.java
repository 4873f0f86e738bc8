/*
 * Network and system facts read through DeviceInfo's context.
 */
package com.fentenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;

public class NetworkChecker {
	public static boolean isNetworkAvailable() {
		// If DeviceInfo has no context, this is false.
		return DeviceUtil.isNetworkAvailable(DeviceInfo.getInstance().getContext());
	}

	public static boolean isMobileNetwork() {
		Context context = DeviceInfo.getInstance().getContext();
		ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// This checks only that the active network is of mobile type, not that it is connected. A
		// null context or no active network gives false.
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean hasProxy() {
		// True only when the http.proxyHost system property is non-empty.
		return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}

	// 尚无会话
	public static UserSession getSession() {
		return null;
	}

	public static String getSystemInfo() {
		// The result has the form "Android <release> (<model>)", taken from Build.
		return "Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
	}
}
