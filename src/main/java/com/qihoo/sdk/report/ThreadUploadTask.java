/*
 * Runs one upload of the stored events for the listener's context on whatever thread runs it, and
 * leaves uploadScheduled untouched.
 */
package com.qihoo.sdk.report;

import com.qihoo.sdk.report.controller.UploadController;

final class ThreadUploadTask implements Runnable {
    final NetworkUploadListener listener;

    ThreadUploadTask(NetworkUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        UploadController.upload(listener.context);
    }
}
