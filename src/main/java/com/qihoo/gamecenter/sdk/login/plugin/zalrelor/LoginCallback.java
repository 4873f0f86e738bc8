/*
 * Receives the outcome of the ZalreLor login UI and forwards at most one cancel, 360 click, error
 * or result to ZalreLorLogin. A loginDone flag, shared by the three callbacks, lets the first call
 * act. Any later call to onCancel, onError or onResult only logs and returns.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;

class LoginCallback implements AuthCallback {

	final ZalreLorLogin outer;
	/**
	 * This is the activity given to login(), and it is passed on as the Context for the user info
	 * step.
	 */
	final Activity activity;

	/**
	 * Whichever callback runs first sets this flag, and it is never reset. Each call to login()
	 * creates a new instance, so one instance handles one attempt.
	 */
	boolean loginDone;

	LoginCallback(ZalreLorLogin outer, Activity activity) {
		this.outer = outer;
		this.activity = activity;
		this.loginDone = false;
	}

	@Override
	public void onCancel() {
		LoginLog.log(ZalreLorLogin.TAG, "onCancel entry! ", loginDone);
		if (loginDone) {
			LoginLog.log(ZalreLorLogin.TAG, "callback executed, return!");
		} else {
			loginDone = true;
			LoginLog.log(ZalreLorLogin.TAG, "zalrelor login onCancel!");
			outer.notifyLoginCancel();
		}
	}

	@Override
	public void onError(AccountClient zalrelorError) {
		LoginLog.log(ZalreLorLogin.TAG, "onError entry! ", loginDone);
		if (loginDone) {
			LoginLog.log(ZalreLorLogin.TAG, "callback executed, return!");
		} else {
			loginDone = true;
			if (null != zalrelorError) {
				LoginLog.log(ZalreLorLogin.TAG, "zalrelor login error: [",
						zalrelorError.getCode(), "] ", zalrelorError.getMessage());
				// 10001: the user chose the 360 login in the Qiku UI
				if (10001 == zalrelorError
						.getCode()) {
					outer.notifyClickIn360();
				} else {
					// The ZalreLor error code is passed on unchanged as errno.
					outer.notifyLoginError(zalrelorError.getCode(), "e",
							zalrelorError.getMessage());
				}
			} else {
				// A null error object still ends the login with an error, using the fallback errno
				// -9.
				outer.notifyLoginError(-9, "e",
						"zalrelor login error!");
			}
		}
	}

	@Override
	public void onResult(Bundle zalreLorResult) {
		LoginLog.log(ZalreLorLogin.TAG, "onResult entry! ", loginDone);
		if (loginDone) {
			LoginLog.log(ZalreLorLogin.TAG, "callback executed, return!");
		} else {
			loginDone = true;
			// Only a result moves on to the user info request; cancel and error end the chain
			// here.
			outer.handleLoginResult(activity, zalreLorResult);
		}
	}
}
