/*
 * Checks a tkt for a user, account and app id via the BasicWsApi store, timing the request and
 * logging it under the BasicWsApi tag before reporting a code to the optional callback.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class CheckTktTask2 extends BaseTask {
	final BasicWsApi api;
	final String userId;
	final String account;
	final String tkt;
	final String appId;
	final String description;
	final ResultCallback callback;
	
	CheckTktTask2(BasicWsApi api,
			String name, String userId, String account, String tkt, String appId, String description, ResultCallback callback) {
		super(name);
		this.api = api;
		this.userId = userId;
		this.account = account;
		this.tkt = tkt;
		this.appId = appId;
		this.description = description;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// The default 1 is what the callback receives if checkTkt or execute throws.
		int code = 1;
		long start = System.currentTimeMillis();
		try {
			HttpAgent agent = api.store.checkTkt(userId, account, tkt, appId);
			agent.execute();
			// Time is taken right after execute, so the logged millis covers building and running
			// the request but not the logging.
			long millis = System.currentTimeMillis() - start;
			if (agent.isSuccess()) {
				code = 0;
				Logger.info("BasicWsApi", description + "[millis:" + millis + "] check tkt ok");
			} else {
				code = agent.getResultCode();
				Logger.error("BasicWsApi", description + "[millis:" + millis + "] check tkt failed(" + code + ")");
			}
		} catch (Exception e) {
			long millis = System.currentTimeMillis() - start;
			Logger.errorWithThrowable("BasicWsApi", description + "[millis:" + millis + "] check tkt failed(Exception)", e);
		} finally {
			// A null callback is allowed; the outcome is then only logged.
			if (null != callback) {
				callback.onResult(code);
			}
		}
	}
}
