/*
 * Background job queued by AccountManager.authenticate that adds appId and uacbrand to the
 * caller's input, or to a new bundle when input is null, and hands it with the pending request to
 * the manager's TktResolver.checkAuth.
 */
package com.zalrelor.uac.android.api.auth;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.PendingRequestImpl;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class AuthenticateTask extends BaseTask {
	final AccountManager manager;
	final Bundle input;
	final Context context;
	final PendingRequestImpl result;
	final String tokenKey;

	AuthenticateTask(AccountManager manager, String taskName, Bundle input,Context context, 
PendingRequestImpl result, String tokenKey) {
		super(taskName);
		this.manager = manager;
		this.input = input;
		this.context = context;
		this.result = result;
		this.tokenKey = tokenKey;
	}

	@Override
	public void run() {
		try {
			Bundle input = manager.putParam(this.input, "appId", manager.appId);
			ExtrasUtils.putStringToBundle(input, "uacbrand", manager.brand);
			/** 通过 TktResolver 鉴权 */
			manager.accountApi.checkAuth(context, input, result);
		} catch (Throwable t) {
			// A Throwable from building the input or from checkAuth is logged and reported once on
			// the same request as onError with AccountClient(2), so a failure inside the task
			// still reaches the listener.
			Logger.errorWithThrowable("QikuAccount", tokenKey+ " authenticate failed(Throwable)", t);
			result.onError(new AccountClient(2));
		}
	}
}
