/*
 * Turns the JSON body returned to the access token fetch into either a login result or a login
 * error. The success report also carries the qid, qt, user info bundle and token info that earlier
 * steps captured.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;
import com.qihoo.gamecenter.sdk.login.plugin.request.AccessTokenListener;

import org.json.JSONObject;

/**
 * Final step of the chain. It parses the access token response and reports success or failure to
 * ZalreLorLogin.
 */
class AccessTokenCallback implements AccessTokenListener {

	/**
	 * These values come from earlier steps and are passed unchanged into the success report.
	 */
	final ZalreLorLogin outer;
	final String qid;
	final String qt;
	final Bundle bundle;
	final QikuTokenInfo tokenInfo;

	AccessTokenCallback(ZalreLorLogin outer, String qid, String qt,
			Bundle bundle, QikuTokenInfo tokenInfo) {
		this.outer = outer;
		this.qid = qid;
		this.qt = qt;
		this.bundle = bundle;
		this.tokenInfo = tokenInfo;
	}

	@Override
	public void onResult(String accessToken, Context context) {
		LoginLog.log(ZalreLorLogin.TAG, "get accesstoken callback: ",
				TextUtils.isEmpty(accessToken) ? "<empty>" : "<hidden>");
		try {
			// The defaults -9 and an empty server code are reported when the response is empty, or
			// when content has neither access_token nor errno.
			int errno = -9;
			String serverCode = "";

			if (!TextUtils.isEmpty(accessToken)) {
				JSONObject jo = new JSONObject(accessToken);
				// getJSONObject throws when content is missing or is not an object, which lands in
				// the catch below and reports -9.
				JSONObject content = jo.getJSONObject("content");
				String token = content.optString("access_token", "");
				if (!TextUtils.isEmpty(token)) {
					// The fixed errno 0, message "ok" and type "b" mark success, and the return
					// skips the error report below.
					outer.notifyZalreLorLogin(0, "ok", "b", qid, token, qt, bundle, tokenInfo);
					return;
				} else {
					errno = content.optInt("errno", -9);
					// server_code is passed as the type argument of notifyLoginError. For example,
					// content with errno 5 and server_code "x" reports errno 5 with type "x".
					serverCode = content.optString("server_code", "");
				}
			}
			outer.notifyLoginError(errno, serverCode, "get app accesstoken error!");
		} catch (Throwable e) {
			e.printStackTrace();
			outer.notifyLoginError(-9, "", "get app accesstoken error!");
		}
	}
}
