/*
 * Receives a finished logo download for a DownloadLogoTask, logs the time elapsed since the task
 * started, and passes the result code and bytes unchanged to that task's callback, if one is set.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.ByteCallback;
import com.zalrelor.uac.android.common.util.Logger;

class LogoDownloadCallback2 implements ByteCallback {

    final DownloadLogoTask task;
    final long startTime;

    LogoDownloadCallback2(DownloadLogoTask task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onData(int resultCode, byte[] data) {
        // Measured from the task's start time, so it covers the whole download rather than only
        // this callback.
        long time = System.currentTimeMillis() - startTime;
        Logger.info("BasicWsApi", task.logTag + "[millis:" + time
                + "] download logo result(" + resultCode + ")");

        if (task.callback != null) {
            task.callback.onLogo(resultCode, data);
        }
    }

}
