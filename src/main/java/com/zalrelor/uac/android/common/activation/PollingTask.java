/*
 * Runs one activation poll for a SIM: it asks the session's wsApi to poll with the device id and
 * model, and passes a PollingHandler wrapping this task to receive the reply.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.Logger;

/**
 * This task polls for activation.
 *
 */
class PollingTask extends BaseTask {
    final ActivationSession helper;
	final String simId;
	final int loop;
	final long startTime;
	
	PollingTask(ActivationSession helper, String simId, int loop, long startTime) {
	    this.helper = helper;
	    this.simId = simId;
	    this.loop = loop;
	    this.startTime = startTime;
	}
	
	@Override
	public void run() {
	    try {
	        helper.wsApi.pollOnActivate(this.simId,
	                DeviceInfo.getDeviceId(helper.context),
	                DeviceInfo.getDeviceModel(),
	                helper.appId,
	                new PollingHandler(this));
	    } catch (Exception ex) {
	        // Exceptions raised while gathering device values or starting the request end here;
	        // the elapsed time, e.g. 4500 - 1000 = 3500 ms, is recorded with the loop count before
	        // failure code 2 is reported.
	        Logger.errorWithThrowable("EasyActivateHelper", "[simId:" + simId + "][appId:" + helper.appId + "][loop:" + loop + "] polling on activate failed(Exception)", ex);
	        long cost = System.currentTimeMillis() - startTime;
	        helper.timer.recordElapsed(cost, loop);
	        // notify failure event
	        helper.notifyFailure(2, ex.getMessage(), null, null, null);
	    }
	}
}
