/*
 * Verifies a token for a user and account through the BasicWsApi store and turns the HTTP outcome
 * into one integer passed to the optional callback.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class CheckTokenTask2 extends BaseTask {
	final BasicWsApi api;
	final String userId;
	final String account;
	final String token;
	final String description;
	final ResultCallback callback;
	
	CheckTokenTask2(BasicWsApi api,
			String name, String userId, String account, String token, String description, ResultCallback callback) {
		super(name);
		this.api = api;
		this.userId = userId;
		this.account = account;
		this.token = token;
		this.description = description;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Success gives 0, a failed response gives agent.getResultCode(), and an exception leaves
		// this at 1.
		int code = 1;
		long start = System.currentTimeMillis();
		try {
			HttpAgent agent = api.store.checkToken(userId, account, token);
			agent.execute();
			long millis = System.currentTimeMillis() - start;
			if (agent.isSuccess()) {
				code = 0;
				Logger.info("BasicWsApi", description + "[millis:" + millis + "] check token ok");
			} else {
				code = agent.getResultCode();
				Logger.error("BasicWsApi", description + "[millis:" + millis + "] check token failed(" + code + ")");
			}
		} catch (Exception e) {
			long millis = System.currentTimeMillis() - start;
			// The exception is logged with its stack, then finally still reports code 1.
			Logger.errorWithThrowable("BasicWsApi", description + "[millis:" + millis + "] check token failed(Exception)", e);
		} finally {
			// Runs once per run call, because it sits in finally after every branch.
			if (null != callback) {
				callback.onResult(code);
			}
		}
	}
}
