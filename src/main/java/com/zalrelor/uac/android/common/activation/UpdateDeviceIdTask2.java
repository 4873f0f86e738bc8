/*
 * Sends a device id update (user id, app id, secret, imei and new device id) through the
 * BasicWsApi store, logs the timed result and gives the optional callback one code.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpAgent;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class UpdateDeviceIdTask2 extends BaseTask {
	final BasicWsApi api;
	final String userId;
	final String appId;
	final String secret;
	final String imei;
	final String newDeviceId;
	final String description;
	final ResultCallback callback;
	
	UpdateDeviceIdTask2(BasicWsApi api,
			String name, String userId, String appId, String secret, String imei, String newDeviceId, String description, ResultCallback callback) {
		super(name);
		this.api = api;
		this.userId = userId;
		this.appId = appId;
		this.secret = secret;
		this.imei = imei;
		this.newDeviceId = newDeviceId;
		this.description = description;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		// 1 is the exception outcome; it is overwritten only once execute returns.
		int code = 1;
		long start = System.currentTimeMillis();
		try {
			HttpAgent agent = api.store.updateDeviceId(userId, appId, secret, imei, newDeviceId);
			agent.execute();
			long millis = System.currentTimeMillis() - start;
			if (agent.isSuccess()) {
				code = 0;
				Logger.info("BasicWsApi", description + "[millis:" + millis + "] update DeviceId code ok");
			} else {
				// A non-success response forwards the agent's result code unchanged to the
				// callback.
				code = agent.getResultCode();
				Logger.error("BasicWsApi", description + "[millis:" + millis + "] update DeviceId code failed(" + code + ")");
			}
		} catch (Exception e) {
			long millis = System.currentTimeMillis() - start;
			Logger.errorWithThrowable("BasicWsApi", description + "[millis:" + millis + "] update DeviceId failed(Exception)", e);
		} finally {
			// Skipped when callback is null; otherwise it runs after logging, on the thread that
			// called run.
			if (null != callback) {
				callback.onResult(code);
			}
		}
	}
}
