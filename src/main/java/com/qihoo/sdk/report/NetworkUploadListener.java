/*
 * Reacts to connectivity and screen-on notifications: whenever either reports an available
 * network, reportOnConnect decides how to upload stored statistics from which dates are saved in
 * preferences. Idle notifications are ignored.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.LogUtil;
import com.qihoo.sdk.report.common.NetworkStateMonitor.ConnectivityListener;
import com.qihoo.sdk.report.common.PrefHelper;
import com.qihoo.sdk.report.common.PrefHelper.PrefKey;

final class NetworkUploadListener implements ConnectivityListener {
    final Context context;

    NetworkUploadListener(Context context) {
        this.context = context;
    }

    @Override
    public void onConnectivityChanged(boolean networkIsAvailable,
                                      int networkClass) {
        LogUtil.debug("QHStatAgent", "onConnectivityChanged:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        if (networkIsAvailable) {
            reportOnConnect();
        }
    }

    @Override
    public void onScreenOn(boolean networkIsAvailable, int networkClass) {
        LogUtil.debug("QHStatAgent", "onScreenOn:networkIsAvailable=" + networkIsAvailable + ",networkClass=" + networkClass);
        if (networkIsAvailable) {
            reportOnConnect();
        }
    }

    /**
     * Nothing happens until a StartDate preference exists; without a LastSendDate, a handler
     * upload is posted only if uploadOnConnect is set.
     */
    private void reportOnConnect() {
        if (PrefHelper.contains(context, PrefKey.StartDate.name())) {
            if (!PrefHelper.contains(context, PrefKey.LastSendDate.name())) {
                if (QHStatAgent.uploadOnConnect) {
                    LogUtil.debug("QHStatAgent", "立即上报");
                    // uploadScheduled is set before posting, so repeated notifications post no
                    // further HandlerUploadTask while the flag stays true.
                    if (!QHStatAgent.uploadScheduled) {
                        QHStatAgent.uploadScheduled = true;
                        HandlerUploadTask reportTask = new HandlerUploadTask(this);
                        QHStatAgent.handler.post(reportTask);
                    }
                }
            } else {
                // Once a LastSendDate exists, each qualifying notification starts a fresh thread
                // running ThreadUploadTask, with no scheduling guard.
                new Thread(new ThreadUploadTask(this)).start();
            }
        }
    }


    @Override
    public void onNetworkStateIdle(boolean networkIsAvailable, int networkClass) {

    }
}
