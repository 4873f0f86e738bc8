/*
 * Drives a chained login. login() opens the ZalreLor login with parameters taken from the caller's
 * intent. A successful result then goes through handleLoginResult to a basic user info request,
 * then to a qt request through fetchQtToken, then to an access token request through
 * fetchQtAndAccessToken. Each step's callback object keeps a reference back to this instance and
 * calls either the next step or one of the notify methods. LoginConfig is reset when a login
 * result arrives and is filled with qt, qid and extras before the access token request.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.zalrelor.uac.android.api.auth.AccountManager;
import com.zalrelor.uac.android.api.user.UserInfoApi;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginConfig;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;
import com.qihoo.gamecenter.sdk.login.plugin.request.AccessTokenFetcher;

/**
 * Runs a ZalreLor login and chains user info, qt and access token requests. Every result reaches
 * the listener by a post to the handler, so it runs on that handler's thread.
 */
public class ZalreLorLogin {

	/**
	 * The log tag is shared by every callback class in this package.
	 */
	static final String TAG = ZalreLorLogin.class.getSimpleName();

	private AccountManager loginApi = null;
	private UserInfoApi userInfoApi = null;
	private Handler handler = null;
	/**
	 * The field is package-private so the notify runnables can read it when they run on the
	 * handler thread.
	 */
	LoginListener listener = null;

	public ZalreLorLogin(AccountManager loginApi, UserInfoApi userInfoApi, Handler handler, LoginListener listener) {
		this.loginApi = loginApi;
		this.userInfoApi = userInfoApi;
		this.handler = handler;
		this.listener = listener;
	}

	private Bundle convertLoginParams(Context context, Intent intent) {
		LoginLog.log(TAG, "convertLoginParams : ", intent);
		// A missing function_code defaults to 0, which selects the "system" login type; only 258
		// selects "new".
		int functionCode = intent.getIntExtra("function_code", 0);
		// A missing screen_orientation counts as portrait. For example, false gives
		// screenOrientation 1, while true or missing gives 0.
		boolean portrait = intent.getBooleanExtra("screen_orientation", true);

		Bundle zalrelorLoginParams = new Bundle();

		zalrelorLoginParams.putInt("screenOrientation", portrait ? 0 : 1);
		if (258 == functionCode) {
			zalrelorLoginParams.putString("loginType", "new");
		} else {
			zalrelorLoginParams.putString("loginType", "system");
		}
		zalrelorLoginParams.putString("from", "360phonegame");
		zalrelorLoginParams.putString("responseType", "360token");
		zalrelorLoginParams.putBoolean("sso", false);
		zalrelorLoginParams.putString("scope", "get_basic_userinfo");

		LoginLog.log(TAG, "convertLoginParams ret: ", zalrelorLoginParams);

		return zalrelorLoginParams;
	}

	/**
	 * The report is dropped when no listener was given; the handler is used only when listener is
	 * non-null.
	 */
	final void notifyLoginError(int errno, String type, String errMsg) {
		if (null != listener) {
			handler.post(new NotifyErrorRunnable(this, errno, type, errMsg));
		}
	}

	/**
	 * The token is logged as hidden, and qt is passed to the listener but not logged.
	 */
	final void notifyZalreLorLogin(int errno, String type, String errMsg,
			String qid, String token, String qt, Bundle qiku_red_userinfo, QikuTokenInfo tokenInfo) {
		LoginLog.log(TAG, "notifyZalreLorLogin,", " errno: ", errno, " errMsg: ",
				errMsg, " qid: ", qid, " token: ", "<hidden>",
				" qikuUser: ", qiku_red_userinfo,
				"qikuTokenInfo: ", tokenInfo);
		if (null != listener) {
			handler.post(new NotifyLoginRunnable(this, errno, type, errMsg,
					qid, token, qt, qiku_red_userinfo, tokenInfo));
		}
	}

	void handleLoginResult(final Context context, Bundle requestBundle) {

		// only the keys are logged, the values carry tokens
		LoginLog.log(TAG, "onZalreLorLoginResult: ", requestBundle == null ? null : requestBundle.keySet());

		try {
			// The reset comes before any value of this login is stored; fetchQtAndAccessToken
			// fills LoginConfig later in the chain.
			LoginConfig.reset();
			final QikuTokenInfo tokenInfo = new QikuTokenInfo();
			tokenInfo.openId = ExtrasUtils.getStringFromBundle(requestBundle, "openId");
			// A missing expireTimeMillis becomes 0.
			tokenInfo.expireTimeMillis = ExtrasUtils.getLongFromBundle(requestBundle, "expireTimeMillis", 0L);
			tokenInfo.accessToken = ExtrasUtils.getStringFromBundle(requestBundle, "accessToken");
			tokenInfo.refreshToken = ExtrasUtils.getStringFromBundle(requestBundle, "refreshToken");

			final String tuid = ExtrasUtils.getStringFromBundle(requestBundle, "tuid");
			final String taccessToken = ExtrasUtils.getStringFromBundle(requestBundle, "taccesstoken");
			// The chain continues only when both tuid and taccesstoken are non-empty; otherwise it
			// stops with errno -9.
			if (!TextUtils.isEmpty(taccessToken) && !TextUtils.isEmpty(tuid)) {
				Bundle bundle = new Bundle();
				ExtrasUtils.putStringToBundle(bundle, "appId", "YOUR_ZALRELOR_APP_ID");
				ExtrasUtils.putStringToBundle(bundle, "openId", tokenInfo.openId);
				ExtrasUtils.putStringToBundle(bundle, "accessToken", tokenInfo.accessToken);
				// The request is keyed by openId and the ZalreLor accessToken. taccessToken and
				// tuid stay in the callback for the qt step.
				userInfoApi.getBasicUserInfo(bundle, new UserInfoCallback(this, context, taccessToken, tuid, tokenInfo));
			} else {
				notifyLoginError(-9, "e", "get qihoo token qid failed!");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			notifyLoginError(-9, "e", "call zalrelor get qihoo token failed!");
		}
	}

	/**
	 * The qid here is the tuid from the login result, handed on by QtCallback.
	 */
	final void fetchQtAndAccessToken(Context context, final String qid, final String qt,
			final Bundle qikuUserInfo, final QtResult qtInfo,
			final QikuTokenInfo qikuTokenInfo) {
		LoginLog.log(TAG, "get qihoo qt: ", "<hidden>", " qid: ", qid);
		// The qt result is stored into LoginConfig before the access token fetch starts.
		LoginConfig.setQt(qt);
		LoginConfig.setQid(context, qid);
		LoginConfig.setExtraData(qtInfo.extraData);
		LoginConfig.setExtraInfo(qtInfo.extraInfo);
		AccessTokenFetcher fetcher = new AccessTokenFetcher(context, null, null);
		fetcher.fetch(new AccessTokenCallback(this, qid, qt, qikuUserInfo, qikuTokenInfo));
	}

	final void fetchQtToken(final Context context, final String accessToken, final String tuid,
			final Bundle qikuUserInfo, final QikuTokenInfo qikuTokenInfo) {
		// The access token is the taccesstoken from the login result. QtCallback keeps the user
		// info and token info so they reach the final report.
		QtFetcher.fetch(context, accessToken, tuid,
				new QtCallback(this, context, tuid, qikuUserInfo, qikuTokenInfo));
	}

	final void notifyLoginCancel() {
		LoginLog.log(TAG, "notifyZalreLorLoginCancel entry!");
		if (null != listener) {
			handler.post(new NotifyCancelRunnable(this));
		}
	}

	final void notifyClickIn360() {
		LoginLog.log(TAG, "on360LoginClickInQikuUI entry!");
		if (null != listener) {
			// Like error reports, this runnable is posted only when a listener exists.
			handler.post(new NotifyClickIn360Runnable(this));
		}
	}

	public void login(Activity context, Intent callerIntent) {
		try {
			Bundle loginParam = convertLoginParams(context, callerIntent);
			// A new Handler is created on the calling thread for the login API, while listener
			// reports still go through the handler given to the constructor.
			loginApi.login(context, loginParam, new Handler(),
					new LoginCallback(this, context));
		} catch (Throwable e) {
			e.printStackTrace();
			notifyLoginError(-9, "e", "call cool cloud login failed!");
		}
	}
}
