/*
 * Receives start, progress and completion events from UpdateManager and logs each one. It then
 * posts the event to the activity's UI thread inside a StartRunnable, ProgressRunnable or
 * CompleteRunnable, and each of these calls back into the same GameUpdateLayer.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.os.Bundle;

import com.qihoo.appstore.updatelib.AppInfo;
import com.qihoo.appstore.updatelib.UpdateManager;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

class DownloadCallback implements UpdateManager.DownloadListener {

    final GameUpdateLayer layer;

    DownloadCallback(GameUpdateLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onDownloadCompleted(AppInfo info, boolean complete, Bundle data) {
        SdkLogger.debug("GameUpdateLayer", "update onDownloadCompleted: ", complete, " data: ", data, "\ninfo: ", info);
        // Posting keeps all view changes on the UI thread, whatever thread the library calls from;
        // the event's values are captured in the runnable at this point.
        layer.activity.runOnUiThread(new CompleteRunnable(this, info, complete, data));
    }

    @Override
    public void onDownloadProgress(AppInfo info, long progress, long total) {
        SdkLogger.debug("GameUpdateLayer", "update onDownloadProgress: ", progress, " max: ", total, " info: ", info);
        layer.activity.runOnUiThread(new ProgressRunnable(this, info, progress, total));
    }

    @Override
    public void onDownloadStart(AppInfo info) {
        SdkLogger.debug("GameUpdateLayer", "update onDownloadStart: ", info);
        layer.activity.runOnUiThread(new StartRunnable(this, info));
    }
}
