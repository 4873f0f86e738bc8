/*
 * Relays login callback events to the owning LoginFlow, labelled with a tag, so the flow decides
 * how to notify the wrapped callback. Cancel, error and result each go to the matching notify
 * method with the same tag and callback. The result path runs through handleResult, which
 * subclasses can override.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.Logger;

class AuthCallbackWrapper implements AuthCallback {
	private AuthCallback callback = null;
	private String tag = null;
	final LoginFlow owner;

	public AuthCallbackWrapper(LoginFlow owner, String tag, AuthCallback callback) {
		this.owner = owner;
		this.tag = tag;
		this.callback = callback;
	}

	protected void handleResult(Bundle result) {
		Logger.debug("SampleAuth", this.tag + " nothing to do on handle result ...");
		this.owner.notifySuccess(this.tag, result, this.callback);
	}

	@Override
	public void onCancel() {
		Logger.info("SampleAuth", this.tag + " on cancel ...");
		this.owner.notifyCancel(this.tag, this.callback);
	}

	@Override
	public void onError(AccountClient e) {
		Logger.error("SampleAuth", this.tag + " on error(" + e + ") ...");
		this.owner.notifyError(this.tag, e, this.callback);
	}

	@Override
	public void onResult(Bundle extras) {
		// Any Throwable from handleResult, including one thrown by an override, is caught here and
		// reported as an error with code 2, so the callback still gets an answer.
		try {
			handleResult(extras);
		} catch (Throwable e) {
			Logger.errorWithThrowable("SampleAuth", this.tag + " handle result failed(Throwable)", e);
			this.owner.notifyError(this.tag, new AccountClient(2), this.callback);
		}
	}
}
