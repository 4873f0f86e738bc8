/*
 * Runs one user-info HTTP call and reports the outcome to the listener. It asks the client to
 * build the request, executes it, and on success adds rcode 0 to the returned bundle. The finally
 * block makes sure the listener gets exactly one call, whether the request succeeds, fails or
 * throws.
 */
package com.zalrelor.uac.android.api.user;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class UserInfoTask extends BaseTask {
	final UserInfoClient client;
	final String logPrefix;
	final String method;
	final Bundle params;
	final UserInfoListener listener;
	
	UserInfoTask(UserInfoClient client, String logTag, String logPrefix, String method, Bundle params,
			UserInfoListener listener) {
		super(logTag);
		this.client = client;
		this.logPrefix = logPrefix;
		this.method = method;
		this.params = params;
		this.listener = listener;
	}
	
	@Override
	public void run() {
		Bundle result = null;
		// The initial value 1 stays in place when an exception escapes, so an unexpected failure
		// is reported as error code 1.
		int returnCode = 1;

		long begin = System.currentTimeMillis();
		try {
			Logger.debug("SampleUserInfo", this.logPrefix + "do post start ...");
			HttpAgent agent = this.client.buildGetRequest(this.method, this.params);

			agent.execute();

			long time = System.currentTimeMillis() - begin;
			if (agent.isSuccess()) {
				result = agent.getData();
				returnCode = 0;
				ExtrasUtils.putIntToBundle(result, "rcode", returnCode);
				Logger.info("SampleUserInfo",  this.logPrefix + "[millis:" + time + "]  info ok(" + result
						+ ")do post end...");
			} else {
				// A server or transport failure passes the agent's own code through. If that code
				// happened to be 0, the listener would receive onResult with a null bundle.
				returnCode = agent.getResultCode();
				Logger.error("SampleUserInfo",  this.logPrefix + "[millis:" + time + "]  info failed("
						+ returnCode + ")do post end...");
			}
		} catch (Exception e) {
			long time = System.currentTimeMillis() - begin;
			
			Logger.errorWithThrowable("SampleUserInfo",  this.logPrefix + "[millis:" + time + "]  failed(Exception)",
					e);
		
		} finally {
			// Running in finally means a listener is still notified after an exception. Any
			// exception thrown by the listener itself propagates out of run.
			if (this.listener != null)
				if (returnCode == 0)
					this.listener.onResult(result);
				else
					this.listener.onError(new AccountClient(returnCode));
		}
	}
}
