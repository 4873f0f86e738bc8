/*
 * Reports the active connection as a proxied access point, and yields null in every other case,
 * including when any lookup throws.
 */
package com.zalrelor.uac.android.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.zalrelor.uac.android.common.util.StringUtils;

/**
 * 当前的 WAP 接入点: 移动网络且设有代理时才有。
 */
class ApnManager {
	private final Context context;

	private ApnManager(Context context) {
		this.context = context;
	}

	static ApnManager create(Context context) {
		return new ApnManager(context);
	}

	ApnEntry getWapApn() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			String proxy = Proxy.getDefaultHost();
			// All three must hold: an active network, of mobile type, with a non-empty default
			// proxy; Wi-Fi with a proxy set still gives null.
			if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && !StringUtils.isEmpty(proxy)) {
				return new ApnEntry(info.getExtraInfo(), proxy, Proxy.getDefaultPort());
			}
		} catch (Throwable t) {
			return null;
		}
		return null;
	}
}
