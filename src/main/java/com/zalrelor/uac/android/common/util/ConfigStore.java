/*
 * Holds one shared SharedPreferences file, uacConfig, for boolean settings. init must run first;
 * before it, putBoolean2 stores nothing and getBoolean returns the given default. putBoolean2
 * writes with commit, which blocks until the value is saved.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：存放配置项
 */
public class ConfigStore {
	private static final ConfigStore instance = new ConfigStore();

	private SharedPreferences prefs;

	public static ConfigStore getInstance() {
		return instance;
	}

	public ConfigStore putBoolean2(String name, boolean value) {
		if (prefs != null) {
			prefs.edit().putBoolean(name, value).commit();
		}
		return this;
	}

	public synchronized void init(Context context) {
		if (prefs == null)
			prefs = context.getApplicationContext().getSharedPreferences("uacConfig", Context.MODE_PRIVATE);
	}

	public boolean getBoolean(String name, boolean defStatus) {
		return prefs != null ? prefs.getBoolean(name, defStatus) : defStatus;
	}
}
