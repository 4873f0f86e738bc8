/*
 * Runs one password check through the store of the given BasicWsApi, logs the outcome with elapsed
 * milliseconds, and passes one result code to the optional callback.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class CheckPasswordTask2 extends BaseTask {
	final BasicWsApi api;
	final String userId;
	final String account;
	final String password;
	final String token;
	final String description;
	final ResultCallback callback;
	
	CheckPasswordTask2(BasicWsApi api,
			String name, String userId, String account, String password, String token, String description, ResultCallback callback) {
		super(name);
		this.api = api;
		this.userId = userId;
		this.account = account;
		this.password = password;
		this.token = token;
		this.description = description;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Stays 1 when checkPassword or execute throws; success sets 0, and any other response
		// takes the agent's own result code.
		int code = 1;
		long start = System.currentTimeMillis();
		try {
			HttpAgent agent = api.store.checkPassword(userId, account, password, token);
			agent.execute();
			long millis = System.currentTimeMillis() - start;
			if (agent.isSuccess()) {
				code = 0;
				Logger.info("BasicWsApi", description + "[millis:" + millis + "] check password ok");
			} else {
				code = agent.getResultCode();
				Logger.error("BasicWsApi", description + "[millis:" + millis + "] check password failed(" + code + ")");
			}
		} catch (Exception e) {
			long millis = System.currentTimeMillis() - start;
			Logger.errorWithThrowable("BasicWsApi", description + "[millis:" + millis + "] check password failed(Exception)", e);
		} finally {
			// Called from finally so the callback gets a code on success, failure and exception
			// alike, e.g. an exception after 250 ms logs [millis:250] and reports 1.
			if (null != callback) {
				callback.onResult(code);
			}
		}
	}
}
