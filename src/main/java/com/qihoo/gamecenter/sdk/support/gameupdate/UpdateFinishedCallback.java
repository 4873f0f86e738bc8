/*
 * Clears the manager's updating flag when the launched update plugin reports it has finished,
 * whatever data it returns.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class UpdateFinishedCallback implements IDispatcherCallback {
    final GameUpdateManager owner;

    UpdateFinishedCallback(GameUpdateManager manager) {
        owner = manager;
    }

    @Override
    public void onFinished(String data) {
        owner.updating = false;
    }
}
