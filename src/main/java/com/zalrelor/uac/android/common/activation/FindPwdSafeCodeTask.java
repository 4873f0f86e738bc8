/*
 * Fetches a safe code through api.store.getFindPwdSafeCode using the user id, app id, secret, imei
 * and safe code type, logs the timed outcome and reports one result code to the optional callback.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class FindPwdSafeCodeTask extends BaseTask {
	final BasicWsApi api;
	final String userId;
	final String appId;
	final String secret;
	final String imei;
	final String safeCodeType;
	final String description;
	final ResultCallback callback;
	
	FindPwdSafeCodeTask(BasicWsApi api,
			String name, String userId, String appId,String secret,String imei,String safeCodeType, String description, ResultCallback callback) {
		super(name);
		this.api = api;
		this.userId = userId;
		this.appId = appId;
		this.secret = secret;
		this.imei = imei;
		this.safeCodeType = safeCodeType;
		this.description = description;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// Left at 1 on exception; 0 means the agent reported success.
		int code = 1;
		long start = System.currentTimeMillis();
		try {
			HttpAgent agent = api.store.getFindPwdSafeCode(userId, appId, secret, imei, safeCodeType);
			agent.execute();
			// Elapsed time is measured from before the agent is built, e.g. start at 1000 and end
			// at 1420 logs [millis:420].
			long millis = System.currentTimeMillis() - start;
			if (agent.isSuccess()) {
				code = 0;
				Logger.info("BasicWsApi", description + "[millis:" + millis + "] findpwd phone get activate Safe code ok");
			} else {
				code = agent.getResultCode();
				Logger.error("BasicWsApi", description + "[millis:" + millis + "] findpwd phone get activate Safe code failed(" + code + ")");
			}
		} catch (Exception e) {
			long millis = System.currentTimeMillis() - start;
			Logger.errorWithThrowable("BasicWsApi", description + "[millis:" + millis + "] findpwd phone get activate code Safe failed(Exception)", e);
		} finally {
			// Fires in finally, so even an exception from getFindPwdSafeCode still yields a
			// callback with 1.
			if (null != callback) {
				callback.onResult(code);
			}
		}
	}
}
