/*
 * Main-thread task from startUpdateCheck that configures UpdateManager first and then starts the
 * check, so the debug and test settings are in place for it.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.app.Activity;

class UpdateStartTask implements Runnable {
    final GameUpdateManager owner;
    final Activity activity;
    final boolean forceUpdate;

    UpdateStartTask(GameUpdateManager manager, Activity act, boolean force) {
        owner = manager;
        activity = act;
        forceUpdate = force;
    }

    @Override
    public void run() {
        owner.initUpdateManager();
        owner.checkUpdate(activity, forceUpdate);
    }
}
