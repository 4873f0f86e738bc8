/*
 * loadFloatItems resolves the package and fetches the menu on a worker thread. Each entry is
 * parsed into a CurrgameConfigEntity and a titled FloatMenuItem. Both lists are then posted back
 * to the calling thread, where AppCheck always receives the entity list, even when it is empty,
 * before the listener runs.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpHelper;
import com.qihoo.gamecenter.sdk.suspend.appcheck.AppCheck;
import com.qihoo.gamecenter.sdk.suspend.appcheck.CheckInfo;
import com.qihoo.gamecenter.sdk.suspend.appcheck.FloatPlatformHelper;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatItemsListener;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatingIconCallback.FloatMenuItem;
import com.qihoo.gamecenter.sdk.suspend.model.entity.CurrgameConfigEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Loads the float's menu for the top package from the menu server. */
public class FloatWindowManager {
	private static FloatWindowManager instance = null;

	public static synchronized FloatWindowManager getInstance() {
		if (instance == null) {
			instance = new FloatWindowManager();
		}
		return instance;
	}

	/**
	 * Fetches the menu off the calling thread, which needs a Looper: back on it the entries become
	 * AppCheck's menu items and the listener, if any, gets them as FloatMenuItems.
	 */
	public void loadFloatItems(final Context context, final CheckInfo info, final FloatItemsListener listener) {
		// Created on the calling thread so that the results come back there; a thread without a
		// Looper throws here.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<CurrgameConfigEntity> entities = new ArrayList<CurrgameConfigEntity>();
				final List<FloatMenuItem> items = new ArrayList<FloatMenuItem>();
				try {
					// A null info or an empty package name falls back to the app's own package.
					String pkg = info == null || TextUtils.isEmpty(info.getPackageName()) ? context.getPackageName()
							: info.getPackageName();
					String url = FloatPlatformHelper.serverUrl("http://api.example/10/float/menu?") + "pkg=" + URLEncoder.encode(pkg, "UTF-8");
					JSONObject json = new JSONObject(HttpHelper.getInstance(context).doGet(url));
					// A nonzero or missing errno gives an empty menu rather than an error.
					JSONArray list = json.optInt("errno", -1) == 0 ? json.getJSONArray("data") : new JSONArray();
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.getJSONObject(i);
						CurrgameConfigEntity entity = CurrgameConfigEntity.parse(obj);
						entities.add(entity);
						FloatMenuItem item = new FloatMenuItem();
						item.title = obj.optString("title", "");
						// The entity travels on the item, so a click handler can read its parsed
						// config from objParam.
						item.objParam = entity;
						items.add(item);
					}
				} catch (Exception e) {
					// Any failure partway through clears both lists, so AppCheck and the listener
					// never get a partial menu. For example, a bad third entry discards the first
					// two as well.
					entities.clear();
					items.clear();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppCheck.getInstance().setMenuItems(entities);
						if (listener != null) {
							listener.onItemsLoaded(items, info);
						}
					}
				});
			}
		}).start();
	}
}
