/*
 * Drives account login and the OAuth-style authorization that follows it. login asks the ticket
 * resolver to log in, and its result goes to handleLoginResult, which validates uid, ticket and
 * username, builds a TktEntity and runs checkAuthorized. Once the account is authorized,
 * dispatchResponseType picks the code, token or 360token request on AccountApi. The callbacks for
 * those requests either finish through notifySuccess or notifyError, open OAuth2Activity for
 * reauthorization, or call relogin to start over. The three notify methods skip a null callback
 * and log any Throwable the callback throws.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.api.LoginResultCallback;
import com.zalrelor.uac.android.api.client.TktResolver;
import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.api.view.OAuth2Activity;
import com.zalrelor.uac.android.common.activation.AccountApi;
import com.zalrelor.uac.android.common.credential.TktEntity;
import com.zalrelor.uac.android.common.callback.ActivityResponse;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

public class LoginFlow {
	private TktResolver authService = null;
	private AccountApi accountApi = null;

	public LoginFlow(Context context, TktResolver authService) {
		this.authService = authService;
		accountApi = AccountApi.create(context, null, SsoClientFactory.create(context));
	}

	/**
	 * Called by SsoResultCallback when the OAuth2 screen answers with response code 111. Setting
	 * loginType to "new" writes into the shared options bundle, so every later step that reads
	 * that bundle sees the change.
	 */
	void startLogin(Activity activity, Bundle options,
			AuthCallback authCallback) {
		ExtrasUtils.putStringToBundle(options, "loginType", "new");

		// The result is routed through LoginRetryCallback into handleLoginResult, so a forced
		// relogin goes through validation and the authorization check again.
		authService.login(activity, options, new LoginRetryCallback(this,
				"login", authCallback, activity, options, authCallback));
	}

	/**
	 * 启动OauthActivity
	 */
	void startOAuth2Activity(Activity activity, Bundle options,
			TktEntity ticket, AuthCallback callback) {
		String appId = ExtrasUtils.getStringFromBundle(options, "appId");
		String uid = ticket.getUid();
		String tkt = ticket.getTkt();
		String inputaccount = ticket.getInputAccount();
		String loginsource = ticket.getLoginSource();
		// tag is used only for the error report when the activity cannot be started.
		String tag = "[uid" + uid + "]" + "[tkt" + tkt + "]" + "[loginsource"
				+ loginsource + "]" + "[inputaccount" + inputaccount + "]" + "[appId:" + appId
				+ "]";
		try {
			// The intent carries the account's uid, ticket, login source and input account, the
			// appId, and four entries copied from options.
			Intent intent = new Intent(activity, OAuth2Activity.class);
			ExtrasUtils.copyBundleEntryToIntent(intent, options,
					"screenOrientation");
			ExtrasUtils.copyBundleEntryToIntent(intent, options, "responseType");
			ExtrasUtils.copyBundleEntryToIntent(intent, options, "from");
			ExtrasUtils.copyBundleEntryToIntent(intent, options, "scope");
			ExtrasUtils.putStringExtra(intent, "uid", uid);
			ExtrasUtils.putStringExtra(intent, "tkt", tkt);
			ExtrasUtils.putStringExtra(intent, "loginsource", loginsource);
			ExtrasUtils.putStringExtra(intent, "inputaccount", inputaccount);
			ExtrasUtils.putStringExtra(intent, "appId", appId);
			// The screen's answer comes back through this ActivityResponse into
			// SsoResultCallback.onResult, which either restarts login or hands the data to
			// handleOAuth2Result.
			intent.putExtra("activityResponse", new ActivityResponse(new SsoResultCallback(
					this, callback, activity, options, callback, loginsource)));
			activity.startActivity(intent);
		} catch (Throwable error) {
			// Any Throwable thrown while building the intent or starting the activity is logged
			// and reported to the caller as error 2.
			Logger.errorWithThrowable(
					"ExampleAuth",
					"[appId:" + appId + "]" + "[uid:" + uid
							+ "] start oauth2 activity failed(Throwable)",
					error);
			notifyError(tag, new AccountClient(2), callback);
		}
	}

	/**
	 * Shared entry point for every login result: first login, forced relogin, and relogin after a
	 * token failure. It rejects a result that is missing uid, ticket or username, checked in that
	 * order, and otherwise builds a TktEntity and continues with checkAuthorized. callerMethodName
	 * is used only as the tag of an error report.
	 */
	final void handleLoginResult(Activity activity, String callerMethodName,
			Bundle options, Bundle data, AuthCallback callback) {
		String uid = ExtrasUtils.getStringFromBundle(data, "uid");
		String tkt = ExtrasUtils.getStringFromBundle(data, "tkt");
		String name = ExtrasUtils.getStringFromBundle(data, "username");
		String loginsource = ExtrasUtils
				.getStringFromBundle(data, "loginsource");
		String inputaccount = ExtrasUtils.getStringFromBundle(data,
				"inputaccount");
		String question = ExtrasUtils.getStringFromBundle(data, "Q");
		String answer = ExtrasUtils.getStringFromBundle(data, "T");
		String questionId = ExtrasUtils.getStringFromBundle(data, "qid");
		String country = ExtrasUtils.getStringFromBundle(data, "country");
		// Only the first missing field is reported: when both uid and tkt are empty, the caller
		// gets 1007, not 1016.
		if (StringUtils.isEmpty(uid)) {
			notifyError(callerMethodName, new AccountClient(
					1007), callback);
		} else if (StringUtils.isEmpty(tkt)) {
			notifyError(callerMethodName, new AccountClient(
					1016), callback);
		} else if (StringUtils.isEmpty(name)) {
			notifyError(callerMethodName, new AccountClient(
					1011), callback);
		} else {
			TktEntity acc = new TktEntity(country, uid, tkt, name, loginsource,
					inputaccount, question, answer, questionId);
			checkAuthorized(activity, options, acc, callback);
		}
	}

	/**
	 * Second step of the 360token flow, called by Token360Callback after the first token request
	 * succeeded. Token360TwoStepCallback adds tuid and taccesstoken to the data bundle built in
	 * the first step and returns that bundle to the caller.
	 */
	void requestToken360(Bundle options, Bundle data,
			TktEntity account, AuthCallback callback) {
		String uid = account.getUid();
		String tkt = account.getTkt();
		String appId = ExtrasUtils.getStringFromBundle(options, "appId");
		String tag = "[uid:" + uid + "][tkt:" + tkt + "][appId:" + appId
				+ "][scope:"
				+ ExtrasUtils.getStringFromBundle(options, "scope") + "]";
		accountApi.getQihooToken(appId, uid, tkt, "", "360",
				new Token360TwoStepCallback(this, tag, data, callback));
	}
	
	/**
	 * Copies only the eight listed keys from the OAuth2 screen's data into a new bundle, so other
	 * extras from the screen never reach the caller. loginsource is among them because
	 * SsoResultCallback adds it before calling here.
	 */
	void handleOAuth2Result(Bundle data, AuthCallback callback) {
		Bundle result = new Bundle();
		ExtrasUtils.copyBundleEntry(result, data, "code");
		ExtrasUtils.copyBundleEntry(result, data, "openId");
		ExtrasUtils.copyBundleEntry(result, data, "accessToken");
		ExtrasUtils.copyBundleEntry(result, data, "refreshToken");
		ExtrasUtils.copyBundleEntry(result, data, "expireTimeMillis");
		ExtrasUtils.copyBundleEntry(result, data, "taccesstoken");
		ExtrasUtils.copyBundleEntry(result, data, "tuid");
		ExtrasUtils.copyBundleEntry(result, data, "loginsource");

		notifySuccess("oauth2", result, callback);
	}

	/**
	 * Each notify method follows the same rule: a null callback is skipped silently, and a
	 * Throwable from the callback is logged with the tag instead of propagating into the flow that
	 * called it.
	 */
	void notifySuccess(String tag, Bundle data, AuthCallback callback) {
		if (null != callback) {
			try {
				callback.onResult(data);
			} catch (Throwable error) {
				Logger.errorWithThrowable("ExampleAuth", tag + "[data:" + data
						+ "] callback result failed(Throwable)", error);
			}
		}
	}

	void notifyError(String tag, AccountClient error,
			AuthCallback callback) {
		if (null != callback) {
			try {
				callback.onError(error);
			} catch (Throwable e) {
				Logger.errorWithThrowable("ExampleAuth", tag + "[error:" + error
						+ "] callback error failed(Throwable)", e);
			}
		}
	}

	void notifyCancel(String tag, AuthCallback callback) {
		if (null != callback) {
			try {
				callback.onCancel();
			} catch (Throwable e) {
				Logger.errorWithThrowable("ExampleAuth", tag
						+ " callback cancel failed(Throwable)", e);
			}
		}
	}

	// error codes after which the user is sent through the OAuth2 screen again
	final boolean isReauthError(int errorCode) {
		return (2034 == errorCode)
				|| (2028 == errorCode)
				|| (2014 == errorCode)
				|| (2015 == errorCode);
	}

	/**
	 * An account whose loginsource is "360", combined with an appId equal to the literal
	 * "YOUR_APP_ID", skips the server check and goes straight to dispatchResponseType. Every other
	 * account is checked through AccountApi.checkAuthorized, and AuthorizedCheckCallback continues
	 * the flow.
	 */
	private void checkAuthorized(Activity activity, Bundle options,
			TktEntity account, AuthCallback callback) {
		String uid = account.getUid();
		String loginsource = account.getLoginSource();
		String appId = ExtrasUtils.getStringFromBundle(options, "appId");
		String scope = ExtrasUtils.getStringFromBundle(options, "scope");
		if (StringUtils.isEqual(loginsource, "360")
				&& StringUtils.isEqual(appId, "YOUR_APP_ID")) {
			dispatchResponseType(activity, options, account, callback);
		} else {
			String tag = "[uid:" + uid + "][appId:" + appId + "][scope:"
					+ scope + "]";
			this.accountApi.checkAuthorized(uid, appId, scope,
					new AuthorizedCheckCallback(this, tag, activity, options,
							account, callback));
		}
	}

	/**
	 * Called by the token and code callbacks after a retryable or network error. LogoutCallback
	 * feeds the new login result into handleLoginResult, so validation, the authorization check
	 * and the responseType dispatch all run again, with failures tagged "logout".
	 */
	final void relogin(Activity activity, Bundle loginBundle,
			TktEntity account, AuthCallback callback) {
		this.authService.loginWithContext(activity, loginBundle,
				new LogoutCallback(this, "relogin", callback, activity,
						loginBundle, callback));
	}

	/**
	 * responseType picks the flow. Any other value, including a missing one, is logged and
	 * reported to the caller as error 2.
	 */
	final void dispatchResponseType(Activity activity, Bundle options,
			TktEntity account, AuthCallback callback) {
		String responseType = ExtrasUtils.getStringFromBundle(options,
				"responseType");
		if (StringUtils.isEqual(responseType, "code")) {
			handleCodeFlow(activity, options, account, callback);
		} else if (StringUtils.isEqual(responseType, "token")) {
			handleTokenFlow(activity, options, account, callback);
		} else if (StringUtils.isEqual(responseType, "360token")) {
			handle360Token(activity, options, account, callback);
		} else {
			Logger.error("ExampleAuth", "responseType error : " + responseType);
			notifyError("[responseType:" + responseType + "]",
					new AccountClient(2), callback);
		}
	}

	/**
	 * First step of the 360token flow. The request matches the implicit token flow, but
	 * Token360Callback also carries the options and the account's login source so it can go on to
	 * requestToken360 instead of returning at once.
	 */
	private void handle360Token(Activity activity, Bundle options,
			TktEntity account, AuthCallback callback) {
		String uid = account.getUid();
		String tkt = account.getTkt();
		String appId = ExtrasUtils.getStringFromBundle(options, "appId");
		String scope = ExtrasUtils.getStringFromBundle(options, "scope");

		String tag = "[uid:" + uid + "][tkt:" + tkt + "][appId:" + appId
				+ "][scope:" + scope + "]";
		this.accountApi.getToken(uid, tkt, appId, scope, new Token360Callback(
				this, tag, options, account.getLoginSource(), account,
				callback, activity));
	}

	/**
	 * Requests an authorization code for the account's uid and ticket, using the appId and scope
	 * from options. AuthCodeFlowCallback then returns the code to the caller or falls back to
	 * relogin.
	 */
	private void handleCodeFlow(Activity activity, Bundle options,
			TktEntity account, AuthCallback callback) {
		String uid = account.getUid();
		String tkt = account.getTkt();
		String appId = ExtrasUtils.getStringFromBundle(options, "appId");
		String scope = ExtrasUtils.getStringFromBundle(options, "scope");

		String tag = "[uid:" + uid + "][tkt:" + tkt + "][appId:" + appId
				+ "][scope:" + scope + "]";
		this.accountApi.getAuthCode(uid, tkt, appId, scope,
				new AuthCodeFlowCallback(this, tag, callback, activity, options,
						account));
	}

	private void handleTokenFlow(Activity activity, Bundle options,
			TktEntity account, AuthCallback callback) {
		String uid = account.getUid();
		String tkt = account.getTkt();
		String appId = ExtrasUtils.getStringFromBundle(options, "appId");
		String scope = ExtrasUtils.getStringFromBundle(options, "scope");
		String tag = "[uid:" + uid + "][tkt:" + tkt + "][appId:" + appId
				+ "][scope:" + scope + "]";
		this.accountApi.getToken(uid, tkt, appId, scope,
				new ImplicitTokenCallback(this, tag, callback, activity,
						options, account));
	}

	/**
	 * Public entry point. Only eight known keys are copied into a fresh bundle for the resolver,
	 * while LoginCallback keeps the caller's full loginBundle, so the later steps read appId,
	 * scope and responseType from the original bundle rather than from the copy.
	 */
	public void login(Activity activity, Bundle loginBundle,
			LoginResultCallback callback) {
		Bundle options = new Bundle();
		ExtrasUtils
				.copyBundleEntry(options, loginBundle, "screenOrientation");
		ExtrasUtils.copyBundleEntry(options, loginBundle, "responseType");
		ExtrasUtils.copyBundleEntry(options, loginBundle, "loginType");
		ExtrasUtils.copyBundleEntry(options, loginBundle, "scope");
		ExtrasUtils.copyBundleEntry(options, loginBundle, "appId");
		ExtrasUtils.copyBundleEntry(options, loginBundle, "from");
		ExtrasUtils.copyBundleEntry(options, loginBundle, "sso");
		ExtrasUtils.copyBundleEntry(options, loginBundle, "uacbrand");
		this.authService.login(activity, options, new LoginCallback(this,
				"login", callback, activity, loginBundle, callback));
	}

	public void logout(Context context, Bundle logoutBundle,
			LoginResultCallback callback) {
		this.authService.logout(context, logoutBundle, callback);
	}
}
