/*
 * Holds a fixed send status and message in a BaseTask and passes them to a SendCallback when the
 * task runs.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.util.BaseTask;

class NotifyCallbackTask extends BaseTask {

    final SmsHelper helper;
    final SendCallback callback;
    final int status;
    final String message;

    NotifyCallbackTask(SmsHelper helper, String task,
            SendCallback callback, int status, String message) {
        super(task);
        this.helper = helper;
        this.callback = callback;
        this.status = status;
        this.message = message;
    }

    @Override
    public void run() {
        // A null callback makes the task do nothing.
        if (callback != null) {
            callback.onSend(status, message);
        }
    }
}
