/*
 * Creates a pay order. A background thread builds the order URL from the session key, option id,
 * num and pay type, and fetches it with an HTTP GET. It then parses the reply using the same pay
 * type and hands the PayOrderResult to the callback on the main looper.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;

public class PayOrderFetcher {
	protected static PayOrderResult fetchOrder(Context ctx, String optionId,
			String num, String payType) {
		PayOrderResult result = new PayOrderResult();

		try {
			String url = CloudUrlBuilder.buildPayOrderUrl(ctx, LoginSession.getSessionKey(), optionId,
					num, payType);

			Logger.debug("PayOrderTask", "url: ", url);

			String data = HttpClient2.getInstance(ctx).doGet(url);

			Logger.debug("PayOrderTask", "res: ", data);

			// payType is passed on because it selects which pay info object parse fills from the
			// reply.
			result.parse(data, payType);

		} catch (Throwable e) {
			Logger.error("PayOrderTask", "doFetch error: ", e);
		}

		return result;
	}

	public static void loadOrder(final Context ctx, final String optionId,
			final String num, final String payType,
			final PayOrderCallback callback) {
		// Bound to the main looper so onResult runs on the UI thread; without a callback the
		// fetched result is discarded.
		final Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final PayOrderResult result = fetchOrder(ctx, optionId, num,
						payType);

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
