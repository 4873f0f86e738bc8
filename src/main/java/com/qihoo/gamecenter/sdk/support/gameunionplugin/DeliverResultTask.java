/*
 * Carries a fetch outcome onto the UI thread, where run hands the success flag and result text to
 * the layer behind the fetch task.
 */
package com.qihoo.gamecenter.sdk.support.gameunionplugin;

class DeliverResultTask implements Runnable {
    final FetchParamsTask owner;
    final boolean success;
    final String result;

    DeliverResultTask(FetchParamsTask task, boolean isSuc, String source) {
        owner = task;
        success = isSuc;
        result = source;
    }

    @Override
    public void run() {
        owner.owner.onParamsResult(success, result);
    }
}
