/*
 * Immutable pair of the device IMEI and the subscriber IMSI, either of which may be empty or null.
 */
package com.zalrelor.uac.android.common.util;

/**
 * SIM 卡信息。
 */
public class SimInfo {
	private final String imei;
	private final String imsi;

	public SimInfo(String imei, String imsi) {
		this.imei = imei;
		this.imsi = imsi;
	}

	public String getImei() {
		return imei;
	}

	public String getImsi() {
		return imsi;
	}
}
