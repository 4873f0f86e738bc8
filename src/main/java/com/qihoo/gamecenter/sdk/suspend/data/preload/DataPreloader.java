/*
 * Call this off the UI thread. getAll forces the settings file to load, and SharedPreferences
 * keeps the loaded map in memory for later reads.
 */
package com.qihoo.gamecenter.sdk.suspend.data.preload;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;

public class DataPreloader {
	/** Blocking: reads the float's saved settings in, so the UI thread does not wait on the file. */
	public static void preload(Context context) {
		FloatSettingsHelper.prefs(context).getAll();
	}
}
