/*
 * Completes GetUserLogoTask2 after a download. It logs the time since the task started, saves the
 * downloaded bytes into the task's file when the code is 0, and reports the saved path to the
 * task's callback, or null for any other code.
 */
package com.zalrelor.uac.android.common.activation;

import java.io.File;

import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.PhotoUtil;

class LogoFetchCallback implements LogoCallback {

    final GetUserLogoTask2 task;
    final long startTime;
    final File file;

    LogoFetchCallback(GetUserLogoTask2 task, long startTime, File file) {
        this.task = task;
        this.startTime = startTime;
        this.file = file;
    }

    @Override
    public void onLogo(int resultCode, byte[] headData) {
        long time = System.currentTimeMillis() - startTime;
        Logger.info("BasicWsApi", task.logTag + "[millis:" + time
                + "] get User Logo  result(" + resultCode + ")");
        // Saving happens inside this check, so with no callback the downloaded bytes are never
        // written to disk.
        if (task.callback != null) {
            if (resultCode == 0) {
                // The path reported is whatever saveHeadFile returns for this file, not the file's
                // own path.
                String fn = PhotoUtil.saveHeadFile(file, headData);
                task.callback.onUserLogo(resultCode, fn);
            } else {
                task.callback.onUserLogo(resultCode, null);
            }
        }

    }

}
