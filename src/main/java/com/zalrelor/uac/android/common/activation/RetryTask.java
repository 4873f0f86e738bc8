package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.util.BaseTask;

/**
 * Runs the owner task's action while the owner still has a listener.
 */
class RetryTask extends BaseTask {
    final ApiTask owner;
    
    RetryTask(ApiTask task, String tag) {
        super(tag);
        this.owner = task;
    }

    @Override
    public void run() {
        // A retry queued after the listener was cleared does nothing instead of calling perform.
        if (owner.listener != null) {
            owner.perform();
        }
    }
}
