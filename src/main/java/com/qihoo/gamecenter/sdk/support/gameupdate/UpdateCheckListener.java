/*
 * Receives the update library's check result, keeping the activity and force flag from the
 * request. It reposts the result onto the manager's main-thread handler as UpdateResultTask.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import android.app.Activity;
import android.os.Bundle;

import com.qihoo.appstore.updatelib.UpdateManager;
import com.qihoo.gamecenter.sdk.support.utils.SdkLogger;

class UpdateCheckListener implements UpdateManager.CheckUpdateListener {
    final GameUpdateManager owner;
    final Activity activity;
    final boolean forceUpdate;

    UpdateCheckListener(GameUpdateManager manager, Activity act, boolean fupdate) {
        owner = manager;
        activity = act;
        forceUpdate = fupdate;
    }

    @Override
    public void onResult(boolean hasNewVersion, Bundle data) {
        SdkLogger.debug("GameUpdate", "checkUpdate onResult: ", Boolean.valueOf(hasNewVersion), " data: ", data);
        // Posting instead of acting here keeps the plugin launch on the main looper.
        owner.handler.post(new UpdateResultTask(this, hasNewVersion, data));
    }
}
