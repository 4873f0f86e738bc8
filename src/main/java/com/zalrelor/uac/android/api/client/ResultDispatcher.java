/*
 * Runnable that hands one connected invoker to every connection request the manager was holding.
 * Completing each ConnectFuture wakes its waiters and runs its callback.
 */
package com.zalrelor.uac.android.api.client;

import com.zalrelor.uac.android.common.aidl.SsoInvoker;

import java.util.List;

class ResultDispatcher implements Runnable {

    final SsoConnectionManager manager;
    final SsoInvoker result;

    ResultDispatcher(SsoConnectionManager manager, SsoInvoker connected) {
        this.manager = manager;
        this.result = connected;
    }

    @Override
    public void run() {
        // The manager supplies the list, and each future in it is completed with the same invoker.
        List<ConnectFuture> pendingFutures = (List<ConnectFuture>) this.manager.drainPending();
        for (ConnectFuture future : pendingFutures) {
            future.complete(this.result);
        }
    }
}
