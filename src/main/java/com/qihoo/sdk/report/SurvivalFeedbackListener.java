/*
 * Decides on connectivity changes and screen-on events whether to send the survival feedback
 * through QHStatAgent; idle notifications do nothing. Both active callbacks log and defer to
 * applyNetworkState.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.LogUtil;
import com.qihoo.sdk.report.common.NetworkStateMonitor.ConnectivityListener;

final class SurvivalFeedbackListener implements ConnectivityListener {
    final Context context;

    SurvivalFeedbackListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConnectivityChanged(boolean networkIsAvailable, int networkClass) {
        LogUtil.debug("survivalFeedback", "onConnectivityChanged:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        applyNetworkState(networkIsAvailable, networkClass);
    }

    @Override
    public void onScreenOn(boolean networkIsAvailable, int networkClass) {
        LogUtil.debug("survivalFeedback", "onScreenOn:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        applyNetworkState(networkIsAvailable, networkClass);
    }

    @Override
    public void onNetworkStateIdle(boolean networkIsAvailable, int networkClass) {
    }

    /**
     * arg0 only reaches the log line; the decision rests on debug mode, netType, and the sent and
     * due checks in QHStatAgent.
     */
    private void applyNetworkState(boolean arg0, int netType) {
        LogUtil.debug("survivalFeedback", "当前网络名称：" + netType + ",networkIsAvailable:" + arg0);
        boolean isDebug;
        try {
            isDebug = QHConfig.isDebugMode(context);
            // In debug mode, feedback is sent on every notification, with no sent or due check.
            if (isDebug) {
                LogUtil.debug("survivalFeedback", "当前开启了调试模式");
                QHStatAgent.sendSurvivalFeedback(context);
            } else {
                // For netType -101 only the sent check applies; for any other value the feedback
                // must also be due, and feedback already sent is skipped either way.
                if (netType == -101) {
                    if (!QHStatAgent.isSurvivalFeedbackSent(context)) {
                        QHStatAgent.sendSurvivalFeedback(context);
                    }
                } else {
                    if (QHStatAgent.isSurvivalFeedbackDue(context)) {
                        if (!QHStatAgent.isSurvivalFeedbackSent(context)) {
                            QHStatAgent.sendSurvivalFeedback(context);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions from any of these QHStatAgent calls are logged and not rethrown.
            LogUtil.error("QHStatAgent", "", e);
        }
    }
}
