/*
 * Queries the payment status of one order. A background thread builds the status URL from the
 * session key and order id, GETs it, parses the reply into a PayStatusResult, and posts that
 * result to the callback on the main looper.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;

public class PayStatusFetcher {
	
	
	
	/**
	 * Errors from URL building or the request are logged and swallowed, so a result object is
	 * always returned.
	 */
	protected static PayStatusResult fetchStatus(Context ctx,String orderid) {
		PayStatusResult result = new PayStatusResult();
		try {
			String url = CloudUrlBuilder.buildPayStatusUrl(ctx, LoginSession.getSessionKey(),orderid);

			Logger.debug("PayOrderTask", "url: ", url);

			String data = HttpClient2.getInstance(ctx).doGet(url);

			Logger.debug("PayOrderTask", "res: ", data);

			result.parse(data);

		} catch (Throwable e) {
			Logger.error("PayOrderTask", "doFetch error: ", e);
		}
		return result;
	}

	public static void loadStatus(final Context ctx,final String orderid,
			final PayStatusCallback callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final PayStatusResult result = fetchStatus(ctx,orderid);

				// A null callback lets the request run with its result discarded.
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
