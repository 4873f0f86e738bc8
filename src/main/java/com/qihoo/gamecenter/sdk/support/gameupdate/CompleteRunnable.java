/*
 * Holds one finished download's info, success flag and result bundle, so the completion can be
 * replayed on the UI thread through the owning callback's layer.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.os.Bundle;

import com.qihoo.appstore.updatelib.AppInfo;

class CompleteRunnable implements Runnable {

    final DownloadCallback owner;

    final AppInfo info;

    final boolean success;

    final Bundle bundle;

    CompleteRunnable(DownloadCallback owner, AppInfo info, boolean success, Bundle bundle) {
        this.owner = owner;
        this.info = info;
        this.success = success;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        owner.layer.onDownloadCompleted(info, success, bundle);
    }
}
