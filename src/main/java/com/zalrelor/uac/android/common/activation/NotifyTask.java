/*
 * Holds a status, source, reason and detail in a BaseTask and forwards them to the session's
 * callback when the task runs.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.util.BaseTask;

class NotifyTask extends BaseTask {

    final ActivationSession session;
    final int status;
    final String source;
    final String reason;
    final String detail;

    NotifyTask(ActivationSession session, String task, int status, String source, String reason, String detail) {
        super(task);
        this.session = session;
        this.status = status;
        this.source = source;
        this.reason = reason;
        this.detail = detail;
    }

    @Override
    public void run() {
        // The callback is read from the session at run time rather than at construction, so it is
        // whatever the session holds when the task executes.
        if (session.callback != null) {
            session.callback.onNotify(status, source, reason, detail);
        }
    }
}
