package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.os.Bundle;

/**
 * Every method is called through the Handler given to ZalreLorLogin, never directly from a
 * request callback.
 */
public interface LoginListener {
	public void onLoginCancel();

	public void on360LoginClick();

	public void onLoginError(int errno, String type, String errMsg);

	/**
	 * On success errno is 0 and type is "ok".
	 */
	public void onLoginResult(int errno, String type, String errMsg, String qid,
			String token, String qt, Bundle qiku_red_userinfo,
			QikuTokenInfo tokenInfo);
}
