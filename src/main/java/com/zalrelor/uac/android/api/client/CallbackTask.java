/*
 * Delivers a connection result to a ConnectCallback as a named task, which ConnectFuture posts to
 * a Handler so that the callback runs on that handler's thread.
 */
package com.zalrelor.uac.android.api.client;

import com.zalrelor.uac.android.common.aidl.SsoInvoker;
import com.zalrelor.uac.android.common.util.BaseTask;

class CallbackTask extends BaseTask {

    final ConnectFuture future;
    final ConnectCallback callback;
    final SsoInvoker result;

    CallbackTask(ConnectFuture future, String name, ConnectCallback callback, SsoInvoker connected) {
        super(name);
        this.future = future;
        this.callback = callback;
        this.result = connected;
    }

    @Override
    public void run() {
        // The callback may be null, and the posted task then does nothing.
        if (this.callback != null) {
            this.callback.onConnected(this.result);
        }
    }
}
