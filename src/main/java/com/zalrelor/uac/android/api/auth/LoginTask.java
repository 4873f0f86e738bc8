/*
 * Background job queued by AccountManager.login that writes appId and uacbrand into the caller's
 * input bundle, or a new one when input is null, and passes it with the activity and pending
 * request to the manager's LoginFlow.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.PendingRequestImpl;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class LoginTask extends BaseTask {
	final AccountManager manager;
	final Bundle input;
	final Activity activity;
	final PendingRequestImpl result;
	final String tokenKey;

	LoginTask(AccountManager manager, String taskName, Bundle input,Activity activity,
PendingRequestImpl result, String tokenKey) {
		super(taskName);
		this.manager = manager;
		this.input = input;
		this.activity = activity;
		this.result = result;
		this.tokenKey = tokenKey;
	}

	@Override
	public void run() {
		try {	
			/**设置APPId*/
			Bundle input = manager.putParam(this.input, "appId", manager.appId);
			ExtrasUtils.putStringToBundle(input, "uacbrand", manager.brand);
			manager.engine.login(activity, input, result);
		} catch (Throwable t) {
			// Any Throwable, including one from LoginFlow.login, is logged and turned into onError
			// with AccountClient(2) on the same request.
			Logger.errorWithThrowable("QikuAccount", tokenKey + " login failed(Throwable)", t);
			result.onError(new AccountClient(2));
		}
	}
}
