/*
 * Callable handed to ConnectFuture's FutureTask constructor; results reach the future through
 * ConnectFuture.complete or setError rather than from here.
 */
package com.zalrelor.uac.android.api.client;

import com.zalrelor.uac.android.common.aidl.SsoInvoker;

import java.util.concurrent.Callable;

class ThrowingCallable implements Callable {

    final SsoConnectionManager manager;

    ThrowingCallable(SsoConnectionManager manager) {
        this.manager = manager;
    }

    public SsoInvoker computeResult() {
        // If the FutureTask were ever run, this exception would complete it exceptionally, and
        // getResult would then report an ExecutionException.
        throw new IllegalStateException("this should never be called");
    }

    @Override
    public Object call() {
        return computeResult();
    }
}
