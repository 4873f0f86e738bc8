/*
 * Loads pay initialisation data. A background thread builds the init URL from the current session
 * key, performs an HTTP GET, parses the body into a PayInitResult, and posts that result to the
 * main looper for the callback. Each call starts its own thread, and calls share no state.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;

public class PayInitFetcher {

	/**
	 * Any throwable is logged and swallowed, so this always returns a non-null result, left at its
	 * defaults if the request failed before parsing.
	 */
	protected static PayInitResult fetchInitData(Context ctx) {
		PayInitResult result = new PayInitResult();

		try {

			String url = CloudUrlBuilder.buildPayInitUrl(ctx, LoginSession.getSessionKey());
			Logger.debug("PayInitDataRequest", "url: ", url);
			String data = HttpClient2.getInstance(ctx).doGet(url);
			Logger.debug("PayInitDataRequest", "res: ", data);
			result.parse(data);

		} catch (Throwable e) {
			Logger.error("PayInitDataRequest", "doFetch error: ", e);
		}

		return result;
	}

	public static void loadInitData(final Context ctx,
			final PayInitCallback callback) {
		// Bound to the main looper rather than the caller's, so onResult runs on the UI thread
		// whichever thread calls loadInitData.
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				final PayInitResult result = fetchInitData(ctx);

				// With a null callback the request still runs but its result is dropped.
				if (callback != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							callback.onResult(result);
						}
					});
				}
			}
		});
		thread.start();
	}

}
