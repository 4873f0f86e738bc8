/*
 * Collects device facts for requests. The device id is made once and kept in private preferences.
 * A stored id is reused; otherwise the secure Android id is taken if valid, and failing that a
 * random UUID with its hyphens removed, 32 hex characters. Whichever is chosen is saved. Network
 * and SIM lookups catch every failure and fall back to "none" or empty strings.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.UUID;

/**
 * 设备信息: 设备号(本地保存), 机型, 客户端类型, 网络类型, SIM 卡信息, 头像目录。
 */
public class DeviceInfo {
	private static final String PREFS = "uacDevice";

	/**
	 * Synchronized so two threads cannot both miss the stored id and save different ones; commit
	 * writes the value before returning.
	 */
	public static synchronized String getDeviceId(Context context) {
		if (context == null) {
			return "";
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String devId = prefs.getString("devid", null);
		if (StringUtils.isEmpty(devId)) {
			devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if (!DeviceIdUtil.isValidDeviceId(devId)) {
				devId = UUID.randomUUID().toString().replace("-", "");
			}
			prefs.edit().putString("devid", devId).commit();
		}
		return devId;
	}

	/**
	 * Overwrites the stored id, so later getDeviceId calls return this value instead of making
	 * one.
	 */
	public static synchronized void put(Context context, String devId, String extra) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("devid", devId).commit();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getClientType() {
		return "android";
	}

	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// Any connected type other than Wi-Fi, ethernet included, is reported as "mobile".
				return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
			}
		} catch (Throwable t) {
			Logger.warn("DeviceInfo", "get network type failed: " + t);
		}
		return "none";
	}

	public static String getFaceImageDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "uac/faceImage");
		dir.mkdirs();
		// The returned path ends with a separator.
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * If the lookup throws after imei was read, imsi keeps its empty default; values the manager
	 * returns may also be null.
	 */
	public static SimInfo getSimInfo(Context context) {
		String imei = "";
		String imsi = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			imsi = tm.getSubscriberId();
		} catch (Throwable t) {
			Logger.warn("DeviceInfo", "get sim info failed: " + t);
		}
		return new SimInfo(imei, imsi);
	}
}
