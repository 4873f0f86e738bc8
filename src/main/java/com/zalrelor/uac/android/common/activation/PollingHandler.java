/*
 * Turns one activation poll result into bookkeeping on its PollingTask's session.
 */
package com.zalrelor.uac.android.common.activation;

/**
 * 激活轮询的结果: 记录耗时; 失败时通知会话。
 */
class PollingHandler implements ActivateCallback {
    final PollingTask task;

    PollingHandler(PollingTask task) {
        this.task = task;
    }

    @Override
    public void onPolled(int code, String url, String userId, String endTime) {
        // Timing is recorded for every result, successful or not, from the task's start time and
        // loop count, before any failure is reported.
        task.helper.timer.recordElapsed(System.currentTimeMillis() - task.startTime, task.loop);
        if (code != 0) {
            task.helper.notifyFailure(code, "poll on activate failed", null, null, null);
        }
    }
}
