/*
 * Task posted by SsoClient.notifyResult that gives the result bundle to the caller's onResult. A
 * null callback is skipped. A throwable from the callback is logged with the prefix and the
 * bundle, then swallowed.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class SsoResultTask extends BaseTask {
	final SsoClient client;
	final AuthCallback callback;
	final Bundle data;
	final String logPrefix;

	SsoResultTask(SsoClient sso, AuthCallback cb, Bundle data, String logPrefix) {
		this.client = sso;
		this.callback = cb;
		this.data = data;
		this.logPrefix = logPrefix;
	}

	@Override
	public void run() {
		try {
			if (this.callback != null) {
				this.callback.onResult(this.data);
			}
		} catch (Throwable error) {
			Logger.errorWithThrowable("SSOClient", this.logPrefix + "[data:" + this.data + "] callback result failed(Throwable)", error);
		}
	}
}
