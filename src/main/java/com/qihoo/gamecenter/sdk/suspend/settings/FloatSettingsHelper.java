/*
 * Keeps the float's state in the private "float_settings" preferences. The server config is saved
 * whole as a JSON string and parsed again on every query, beside per-package or per-id boolean and
 * date keys. Writes go through apply(), so they reach memory at once and disk later.
 */
package com.qihoo.gamecenter.sdk.suspend.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The float's saved settings: the server's config, and what was shown, reminded or clicked. */
public class FloatSettingsHelper {
	public static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("float_settings", Context.MODE_PRIVATE);
	}

	private static void put(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	/**
	 * Today's date in the device's default time zone as eight digits, year first, so a value
	 * stored today stops matching after local midnight.
	 */
	private static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
	}

	/**
	 * Any parse failure, including a corrupt saved string, gives an empty object, so every reader
	 * falls back to its default.
	 */
	private static JSONObject config(Context context) {
		try {
			return new JSONObject(prefs(context).getString("config", "{}"));
		} catch (Exception e) {
			return new JSONObject();
		}
	}

	public static void saveConfig(Context context, String config) {
		prefs(context).edit().putString("config", config).apply();
	}

	/** On unless the saved config switches the float off. */
	public static boolean isFloatEnabled(Context context) {
		return config(context).optInt("float_switch", 1) != 0;
	}

	public static int getRemindCount(Context context) {
		// Zero when the config has no remind_count.
		return config(context).optInt("remind_count", 0);
	}

	public static boolean isRemindShownToday(Context context) {
		// Reads the key for the calling context's own package, while setRemindShown takes the
		// package explicitly; the two meet only when that same package is passed.
		return today().equals(prefs(context).getString("remind_shown_" + context.getPackageName(), ""));
	}

	public static void setRemindShown(Context context, String packageName, boolean shown) {
		// Clearing stores the empty string, which never equals a date, so isRemindShownToday turns
		// false.
		prefs(context).edit().putString("remind_shown_" + packageName, shown ? today() : "").apply();
	}

	public static void setRemindPending(Context context, String packageName, boolean pending) {
		put(context, "remind_pending_" + packageName, pending);
	}

	public static void setHaveShow(Context context, String id, boolean shown) {
		put(context, "hongbao_shown_" + id, shown);
	}

	public static boolean isShown(Context context, String id) {
		return prefs(context).getBoolean("hongbao_shown_" + id, false);
	}

	public static boolean isNoticeClicked(Context context, int id) {
		return prefs(context).getBoolean("notice_clicked_" + id, false);
	}

	public static void setNoticeClicked(Context context, int id, boolean clicked) {
		put(context, "notice_clicked_" + id, clicked);
	}

	public static void setPersonalFlag(Context context, String packageName, boolean flag) throws RemoteException {
		put(context, "personal_flag_" + packageName, flag);
	}

	public static void setWuKongFlag(Context context, String packageName, boolean flag) {
		put(context, "wukong_flag_" + packageName, flag);
	}

	public static void setWuKongOpened(Context context, boolean opened) {
		put(context, "wukong_opened", opened);
	}
}
