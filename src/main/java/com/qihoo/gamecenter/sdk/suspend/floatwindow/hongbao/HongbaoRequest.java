/*
 * Fetches hongbao data for a caller-supplied parameter string. fetchHongbao builds a request URL
 * from the app id, a random nonce, the access token, the SDK version and the parameter string. It
 * performs a blocking HTTP request and returns the decrypted response text. startFetch runs this
 * on a new thread, parses the text into a HongbaoResult, and posts that result back to the thread
 * that called it.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpRequest;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginConfig;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.utils.NameValue;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;
import com.qihoo.gamecenter.sdk.suspend.appcheck.FloatPlatformHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取无码红包信息request
 */
public class HongbaoRequest {

	/**
	 * Blocks on the network, so it belongs on a worker thread as in startFetch. Returns null for a
	 * null context, an empty paramStr, or when HttpRequest.request returns null.
	 */
	public static String fetchHongbao(final Context context, final String paramStr) {
		if (context == null)
			return null;
		if (TextUtils.isEmpty(paramStr))
			return null;

		String result = null;

		List<NameValue> params = new ArrayList<NameValue>();
		String appkey = DensityUtil.getAppId(context);
		String nonce = LoginLauncher.randomNonce();
		params.add(new NameValue("appid", appkey));
		params.add(new NameValue("nonce", nonce));

		List<NameValue> postEncodeList = new ArrayList<NameValue>();
		String token = LoginConfig.getAccessToken();
		postEncodeList.add(new NameValue("access_token", token));

		String ver = LoginLauncher.sdkVersion();
		postEncodeList.add(new NameValue("sdkver", ver));
		
		postEncodeList.add(new NameValue("paramstr", paramStr));
		SdkLogger.debug("FetchHongbaoRequest", "fetchHongbao paramstr = ", paramStr);

		// One key per call goes to buildUrl, to the request and to decrypt, so the response is
		// decoded with the key that built this URL.
		String key = LoginLauncher.generateKey();

		String url = LoginLauncher.buildUrl(FloatPlatformHelper.serverUrl("http://api.game.example/10/popup/fetchhongbao?"), params, postEncodeList, postEncodeList,
				key);

		SdkLogger.debug("FetchHongbaoRequest", "fetchHongbao url = ", url);

		result = HttpRequest.request(context, url, key);
		if (result != null) {
			result = LoginLauncher.decrypt(result, key);
			SdkLogger.debug("FetchHongbaoRequest", "fetchHongbao ret = ", result);
		}

		return result;
	}

	/**
	 * Returns true as soon as the thread starts, not when the fetch succeeds; listener receives
	 * null if the request or parsing failed.
	 */
	public static boolean startFetch(final Context context, final String paramStr, final HongbaoListener listener) {
		if (context == null)
			return false;

		// A no-arg Handler binds to the calling thread's Looper, so startFetch must be called from
		// a Looper thread, and listener runs there.
		final Handler handler = new Handler();

		new Thread(new Runnable() {

			@Override
			public void run() {
				String responseStr = fetchHongbao(context, paramStr);
				final HongbaoResult ret = HongbaoResult.parse(responseStr);

				handler.post(new Runnable() {

					@Override
					public void run() {
						if (listener != null)
							listener.onResult(ret);
					}
					
				});

			}
			
		}).start();

		return true;
	}

}
