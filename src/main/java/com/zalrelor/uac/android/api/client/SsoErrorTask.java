/*
 * Task posted by SsoClient.notifyError that gives one AccountClient error to the caller's onError.
 * A null callback is skipped. A throwable from the callback is logged with the request prefix and
 * the error, then swallowed so it does not reach the runner.
 */
package com.zalrelor.uac.android.api.client;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class SsoErrorTask extends BaseTask {

	final SsoClient client;

	final AuthCallback callback;

	final AccountClient error;

	final String logPrefix;

	SsoErrorTask(SsoClient client2, AuthCallback callback2, AccountClient error2, String logPrefix2) {
      this.client = client2;
      this.callback = callback2;
      this.error = error2;
      this.logPrefix = logPrefix2;
   }

	@Override
	public void run() {
		try {
			if (this.callback != null) {
				this.callback.onError(this.error);
			}
		} catch (Throwable t) {
			Logger.errorWithThrowable("SSOClient", this.logPrefix + "[error:" + this.error + "] callback error failed(Throwable)", t);
		}

	}
}
