/*
 * Starts a download of the logo at url and hands completion to LogoDownloadCallback2, which
 * forwards the code and bytes to this task's callback. run reports directly only when the download
 * call itself throws.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.net.HttpTransporter;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class DownloadLogoTask extends BaseTask {

    final BasicWsApi api;

    final String url;
    final String logTag;
    final LogoCallback callback;

    DownloadLogoTask(BasicWsApi api, String taskName, String url, String logTag, LogoCallback callback) {
        super(taskName);
        this.api = api;
        this.url = url;
        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try {
            // The callback object carries this task and the start time, so the elapsed time it
            // logs spans the whole download.
            HttpTransporter.create().download(url, new LogoDownloadCallback2(this, start), null);
        } catch (Throwable e) {
            long time = System.currentTimeMillis() - start;
            Logger.errorWithThrowable("BasicWsApi", logTag + "[millis:" + time
                    + "] download logo failed(Throwable)", e);
            if (callback != null) {
                // A thrown download is reported as code 1 with no data.
                callback.onLogo(1, null);
            }
        }
    }

}
