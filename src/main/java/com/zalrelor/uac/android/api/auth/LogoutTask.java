/*
 * Background job queued by AccountManager.logout that builds a fresh bundle holding appId and
 * uacbrand and calls LoginFlow.logout with a null third argument.
 */
package com.zalrelor.uac.android.api.auth;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class LogoutTask extends BaseTask {
	final AccountManager manager;
	final Context context;
	final String tokenKey;

	LogoutTask(AccountManager manager, String taskName, Context context,
			String tokenKey) {
		super(taskName);
		this.manager = manager;
		this.context = context;
		this.tokenKey = tokenKey;
	}

	@Override
	public void run() {
		try {
			Bundle input = manager.putParam(null, "appId", manager.appId);
			ExtrasUtils.putStringToBundle(input, "uacbrand", manager.brand);
			/** 注销 */
			manager.engine.logout(context, input, null);
		} catch (Throwable t) {
			// With no pending request to report into, a failure is only logged.
			Logger.errorWithThrowable("QikuAccount", tokenKey
					+ " logout failed(Throwable)", t);
		}
	}
}
