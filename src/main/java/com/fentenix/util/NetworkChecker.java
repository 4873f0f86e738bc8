package com.fentenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;

public class NetworkChecker {
	private static NetworkInfo activeNetwork() {
		Context context = DeviceInfo.getInstance().getContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public static boolean isMobileNetwork() {
		NetworkInfo info = activeNetwork();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean hasProxy() {
		return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
	}

	// 尚无会话
	public static UserSession getSession() {
		return null;
	}

	public static String getSystemInfo() {
		return "Android " + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
	}
}
