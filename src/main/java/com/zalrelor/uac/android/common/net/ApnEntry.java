/*
 * Immutable holder for an access point's name together with the proxy host and port found for it.
 */
package com.zalrelor.uac.android.common.net;

/**
 * 接入点: 名称与代理地址。
 */
class ApnEntry {
	private final String apn;
	private final String proxy;
	private final int port;

	ApnEntry(String apn, String proxy, int port) {
		this.apn = apn;
		this.proxy = proxy;
		this.port = port;
	}

	String getApn() {
		return apn;
	}

	String getProxy() {
		return proxy;
	}

	int getPort() {
		return port;
	}
}
