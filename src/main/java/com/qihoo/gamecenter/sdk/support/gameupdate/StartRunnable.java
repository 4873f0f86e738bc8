/*
 * Posted by DownloadCallback when a download begins; on the UI thread it sets the initial progress
 * and reports the start.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import com.qihoo.appstore.updatelib.AppInfo;

class StartRunnable implements Runnable {

    final DownloadCallback owner;

    final AppInfo info;

    StartRunnable(DownloadCallback owner, AppInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void run() {
        owner.layer.onUpdateStart(info);
    }
}
