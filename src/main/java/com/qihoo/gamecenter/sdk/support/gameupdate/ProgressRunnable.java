/*
 * Captures one progress report from DownloadCallback. When run on the UI thread, it passes the
 * counts to GameUpdateLayer.onDownloadProgress, which clamps and displays them.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import com.qihoo.appstore.updatelib.AppInfo;

class ProgressRunnable implements Runnable {

    final DownloadCallback owner;

    final AppInfo info;

    final long progress;

    final long max;

    ProgressRunnable(DownloadCallback owner, AppInfo info, long progress, long max) {
        this.owner = owner;
        this.info = info;
        this.progress = progress;
        this.max = max;
    }

    @Override
    public void run() {
        owner.layer.onDownloadProgress(info, progress, max);
    }
}
