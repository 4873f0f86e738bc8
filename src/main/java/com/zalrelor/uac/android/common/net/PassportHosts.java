/*
 * Reads a single host from the system property server.accounts, with a fixed fallback.
 */
package com.zalrelor.uac.android.common.net;

/**
 * 账户服务器的地址, 由设置 server.accounts 给出。
 */
public class PassportHosts {
	public static String[] getHosts() {
		return new String[] { System.getProperty("server.accounts", "passport.example") };
	}
}
