/*
 * Receives the basic user info result and either continues to the qt step or reports an error. A
 * resultDone flag lets only the first of onError or onResult act, and later calls only log. On
 * success, the returned bundle goes to fetchQtToken together with the tuid and access token
 * captured when the request was made.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.user.UserInfoListener;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;

class UserInfoCallback implements UserInfoListener {
	final ZalreLorLogin outer;
	final Context context;
	/**
	 * This is the taccesstoken from the login result, not tokenInfo.accessToken, and it is what
	 * the qt request receives.
	 */
	final String accessToken;
	final String tuid;
	final QikuTokenInfo tokenInfo;

	boolean resultDone;

	UserInfoCallback(ZalreLorLogin outer, final Context context, final String accessToken, final String tuid,
			final QikuTokenInfo tokenInfo) {
		this.outer = outer;
		this.context = context;
		this.accessToken = accessToken;
		this.tuid = tuid;
		this.tokenInfo = tokenInfo;
		this.resultDone = false;
	}

	@Override
	public void onError(AccountClient accountClient) {
		LoginLog.log(ZalreLorLogin.TAG, "get userinfo onError entry! ", resultDone);
		if (resultDone) {
			LoginLog.log(ZalreLorLogin.TAG, "get userinfo callbakc executed, return!");
		} else {
			resultDone = true;
			LoginLog.log(ZalreLorLogin.TAG, "get qiku user info error: ", accountClient);
			if (null != accountClient) {
				LoginLog.log(ZalreLorLogin.TAG, "get qiku user info error: [", accountClient.getCode(), "] ", accountClient.getMessage());
				// The account error code is passed on unchanged as errno, and -9 is the fallback
				// when no error object arrives.
				outer.notifyLoginError(accountClient.getCode(), "e", accountClient.getMessage());
			} else {
				outer.notifyLoginError(-9, "e", "get qiku user info error");
			}
		}
	}

	@Override
	public void onResult(Bundle result) {
		LoginLog.log(ZalreLorLogin.TAG, "get userinfo onResult entry! ", resultDone);
		if (resultDone) {
			LoginLog.log(ZalreLorLogin.TAG, "get userinfo callbakc executed, return!");
		} else {
			resultDone = true;
			// The result bundle becomes the user info that travels through the qt and access token
			// steps to the final report.
			outer.fetchQtToken(context, accessToken, tuid, result, tokenInfo);
		}
	}

}
