/*
 * Fetches a URL on its own thread and delivers the result through a PayCallback. onStart runs on
 * the caller's thread before the request begins. The reply body, or whatever HttpRequest returns
 * on failure, reaches onResult on the main thread. apiBase lets a system property replace the
 * given base URL.
 */
package com.bd.billing.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.login.plugin.net.HttpRequest;

/**
 * Asks a URL with GET on a worker thread and hands the body (null on failure) to the callback on
 * the main thread.
 */
public class SdkClient extends PluginClient {
	private static final String TAG = "SdkClient";
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not kept or used.
	 */
	public SdkClient(Context context) {
	}

	/** The base of the open API that the game asks: the given one, unless a setting points elsewhere. */
	public static String apiBase(String given) {
		// Returns the value of the "server.bd" system property when it is set, otherwise the given
		// base.
		return System.getProperty("server.bd", given);
	}

	@Override
	public void request(final PayCallback callback, final String url) {
		// This runs synchronously on the calling thread, so onStart always comes before onResult.
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String body = get(url);
				// The reply is posted to the main looper, so onResult never runs on the worker
				// thread. Callbacks that touch views rely on this.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onResult(body);
					}
				});
			}
		}, TAG).start();
	}

	static String get(String url) {
		return HttpRequest.request(null, url, null);
	}
}
