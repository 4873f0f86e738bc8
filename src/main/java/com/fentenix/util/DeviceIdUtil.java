/*
 * Gives the device's Android ID as the terminal id.
 */
package com.fentenix.util;

import com.fentenix.DeviceInfo;

public class DeviceIdUtil {
	// 终端号：设备的 Android ID
	public static String getTerminalId() {
		return DeviceInfo.getInstance().getAndroidId();
	}
}
