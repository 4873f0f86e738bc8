/*
 * Holds the shared state of one SMS activation: the API, context, app id, listener, start time and
 * report. PollTimer writes poll timing into the report. notifyFailure records the error, sends the
 * report, then queues the notification on a background task.
 */
package com.zalrelor.uac.android.common.activation;

import android.content.Context;

import com.zalrelor.uac.android.common.util.ActivationListener;
import com.zalrelor.uac.android.common.util.AsyncRunner;

/**
 * 一次短信一键激活: 保存激活所需的对象, 转发短信通道与失败通知, 记录耗时并上报。
 */
class ActivationSession {
    interface Listener {
        void onNotify(int status, String source, String reason, String detail);
    }

    class PollTimer {
        void recordElapsed(long millis, int loop) {
            report.setPollStats(millis, loop);
        }
    }

    final BasicWsApi wsApi;
    final Context context;
    final String appId;
    final Listener callback;
    final long startTime = System.currentTimeMillis();
    /**
     * Field initializers run before the constructor body, so when ActivateReport receives this,
     * startTime is set but wsApi, context, appId and callback are still null.
     */
    final ActivateReport report = new ActivateReport(this);
    final PollTimer timer = new PollTimer();

    ActivationSession(BasicWsApi wsApi, Context context, String appId, Listener callback) {
        this.wsApi = wsApi;
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    void dispatchSmsChannels(ActivationListener listener, String[] channels) {
        if (listener != null) {
            listener.onSmsChannels(channels);
        }
    }

    /**
     * message goes only to the report, while source, reason and detail reach only the NotifyTask;
     * the report is sent before the task is queued.
     */
    void notifyFailure(int status, String message, String source, String reason, String detail) {
        report.setError(status, message);
        report.report();
        AsyncRunner.execute(new NotifyTask(this, "notify", status, source, reason, detail));
    }
}
