/*
 * load creates a Handler on the calling thread, fetches the config on a new thread and posts the
 * listener back to that Handler. The listener therefore runs exactly once per load.
 */
package com.qihoo.gamecenter.sdk.suspend.appcheck;

import android.content.Context;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.http.HttpHelper;
import com.qihoo.gamecenter.sdk.suspend.appcheck.FloatPlatformHelper;

import org.json.JSONObject;

/** Fetches the float's config from the config server: {"errno":0,"data":{...}}. */
public class FloatConfigLoader {
	public interface Listener {
		void onConfigLoaded(Config config);
	}

	public static class Config {
		public String data;
	}

	/** The listener runs on the calling thread, which needs a Looper; config is null on failure. */
	public static void load(final Context context, final Listener listener) {
		// new Handler() binds to the current thread's Looper and throws on a thread without one.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Config config = null;
				try {
					String url = FloatPlatformHelper.serverUrl("http://api.example/10/float/config?") + "pkg="
							+ context.getPackageName();
					JSONObject json = new JSONObject(HttpHelper.getInstance(context).doGet(url));
					// An errno other than 0, or a missing errno, leaves config null. An
					// unparseable reply lands in the catch and gives the same null.
					if (json.optInt("errno", -1) == 0) {
						config = new Config();
						config.data = json.optString("data", "");
					}
				} catch (Exception e) {
					config = null;
				}
				final Config result = config;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConfigLoaded(result);
					}
				});
			}
		}).start();
	}
}
