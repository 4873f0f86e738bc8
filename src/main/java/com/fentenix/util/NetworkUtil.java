/*
 * Finds the device's local IPv4 address.
 */
package com.fentenix.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtil {
	// 第一个非回环 IPv4 地址
	public static String getIpAddress() {
		try {
			// Interfaces and their addresses are scanned in enumeration order, and the first
			// non-loopback IPv4 address wins. An error, or finding none, gives "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger.error("getIpAddress " + e);
		}
		return "";
	}
}
