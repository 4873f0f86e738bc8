/*
 * Runs one upload of the stored events for the listener's context. The finally clears the flag
 * even when upload throws, so a failed run never stops later posts.
 */
package com.qihoo.sdk.report;

import com.qihoo.sdk.report.controller.UploadController;

// Runs on the shared handler; clears uploadScheduled so the next connect may post it again.
final class HandlerUploadTask implements Runnable {
    final NetworkUploadListener listener;

    HandlerUploadTask(NetworkUploadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            UploadController.upload(listener.context);
        } finally {
            QHStatAgent.uploadScheduled = false;
        }
    }
}
