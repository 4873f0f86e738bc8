/*
 * Wraps the private pay_default preferences file with one editor created in init, so each put
 * commits immediately. The no-argument constructor takes its context from DeviceInfo, and putAll
 * writes every entry before committing once.
 */
package com.fentenix.interfaces.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.net.protocol.model.ConfigEntry;

// 本地默认存储类 
public class PrefsStore {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public PrefsStore() {
		init(DeviceInfo.getInstance().getContext());
	}

	public PrefsStore(Context context) {
		init(context);
	}

	private void init(Context context){
		this.context = context;
		prefs = this.context.getSharedPreferences("pay_default",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
	}
	
	public void putInt(String name, int value) {
		editor.putInt(name, value);
		editor.commit();
	}

	public void putString(String name, String value) {
		editor.putString(name, value);
		editor.commit();
	}

	/**
	 * A null array throws, and for duplicate keys the last value written wins.
	 */
	public void putAll(ConfigEntry[] cfgs) {
		for (int i = 0; i < cfgs.length; i++) {
			editor.putString(cfgs[i].key, cfgs[i].value);
		}
		editor.commit();
	}

	public String getString(String name, String defValue) {
		return prefs.getString(name, defValue);
	}
}
