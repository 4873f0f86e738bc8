/*
 * Example: null, "   " and "000" are rejected, while "0a0" is accepted.
 */
package com.zalrelor.uac.android.common.util;

/**
 * 设备号校验: 不为空, 也不全为 0。
 */
public class DeviceIdUtil {
	public static boolean isValidDeviceId(String devId) {
		return !StringUtils.isBlank(devId) && !devId.trim().matches("0+");
	}
}
