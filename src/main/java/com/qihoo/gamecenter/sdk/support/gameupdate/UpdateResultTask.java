/*
 * Main-thread step that launches the update plugin only when the check reported a new version and
 * the bundle's AppInfo confirms it.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.os.Bundle;

import com.qihoo.appstore.updatelib.AppInfo;

class UpdateResultTask implements Runnable {
    final UpdateCheckListener owner;
    final boolean success;
    final Bundle data;

    UpdateResultTask(UpdateCheckListener listener, boolean hasNew, Bundle bundle) {
        owner = listener;
        success = hasNew;
        data = bundle;
    }

    @Override
    public void run() {
        // A false result, a missing AppInfo or isNewVersion being false all end with no launch,
        // and updating stays as it was.
        if (success) {
            AppInfo info = UpdateBundles.getUpdateInfo(data);
            if (info != null && info.isNewVersion) {
                owner.owner.launchUpdatePlugin(owner.activity, info, owner.forceUpdate);
            }
        }
    }
}
