/*
 * fetch builds the qt URL, runs the request on its own thread and hands the parsed QtResult to the
 * callback on that thread. parse never throws and never returns null, so the callback always gets
 * a result, and the outcome rests on isSuccess.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.net.HttpRequest;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;

import org.json.JSONObject;

/**
 * Trades the account token of a device-account login (taccesstoken, tuid) for the user's qt. The
 * server answers {"errno","errmsg","data":{"qt","extra_data","extra_info"}}; the result reaches the
 * callback on a worker thread.
 */
class QtFetcher {

	static void fetch(final Context context, String accessToken, String tuid, final QtResultCallback callback) {
		// Uri.Builder encodes both values; the account token goes out under the name access_token.
		final String url = Uri.parse(DensityUtil.getServerUrl(context) + "/user/qt").buildUpon()
				.appendQueryParameter("access_token", accessToken)
				.appendQueryParameter("tuid", tuid).build().toString();
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.onResult(parse(HttpRequest.request(context, url, null)));
			}
		}).start();
	}

	static QtResult parse(String body) {
		QtResult result = new QtResult();
		// A null body means the request itself failed, and errno stays -9.
		if (body == null) {
			result.errMsg = "no reply";
			return result;
		}
		try {
			JSONObject json = new JSONObject(body);
			// A reply without errno keeps -9, the same default QtResult starts with, so isSuccess
			// stays false.
			result.errno = json.optInt("errno", -9);
			result.errMsg = json.optString("errmsg", "");
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				// optString with a null fallback leaves a field null when its key is absent.
				result.qt = data.optString("qt", null);
				result.extraData = data.optString("extra_data", null);
				result.extraInfo = data.optString("extra_info", null);
			}
		} catch (Exception e) {
			LoginLog.error("QtFetcher", "bad qt reply", e);
			result.errMsg = "bad reply";
		}
		return result;
	}
}
