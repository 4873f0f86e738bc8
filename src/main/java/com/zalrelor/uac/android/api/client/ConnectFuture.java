/*
 * Holds the outcome of one connection request and hands it to waiting threads and to an optional
 * callback. The FutureTask never computes the value itself. It is pushed in from outside through
 * complete, set or setError, and each of them stores the invoker (null on error), records a result
 * code and notifies the callback. Blocking readers go through getResult or awaitResult. These
 * reject the main thread while the result is still pending, and they turn any failure into a null
 * return plus a result code.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Handler;
import android.os.Looper;

import com.zalrelor.uac.android.common.aidl.SsoInvoker;
import com.zalrelor.uac.android.common.util.Logger;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ConnectFuture extends FutureTask implements AwaitableResult {

    final SsoConnectionManager manager;
    private Handler handler = null;
    private ConnectCallback callback = null;
    /**
     * Starts at 1, the same code an ExecutionException leaves. complete sets 0, and setError
     * stores its argument.
     */
    private int resultCode = 1;

    public ConnectFuture(SsoConnectionManager manager, Handler handler, ConnectCallback callback) {
        super(new ThrowingCallable(manager));
        this.manager = manager;
        this.handler = handler;
        this.callback = callback;
    }

    private void checkNotMainThread() {
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (looper != null && looper == mainLooper) {
            throw new IllegalStateException("calling on main thread may lead to deadlock and/or ANRs");
        }
    }

    private void notifyCallback(SsoInvoker invoker, Handler handler, ConnectCallback callback) {
        if (handler != null) {
            // With a handler, the callback runs later on the handler's thread. Without one, it
            // runs here on the caller's thread, and any Throwable is logged rather than thrown.
            handler.post(new CallbackTask(this, "callback for connected", callback, invoker));
        } else if (callback != null) {
            try {
                callback.onConnected(invoker);
            } catch (Throwable e) {
                Logger.errorWithThrowable("SSOConnMgr", "callback for connected failed(Throwable)", e);
            }
        }
    }

    public SsoInvoker getResult(long timeout, TimeUnit unit) {
        if (!isDone()) {
            // A finished future returns at once, so only a wait that is still pending is refused
            // on the main thread.
            checkNotMainThread();
        }

        try {
            return (SsoInvoker) get(timeout, unit);
        } catch (InterruptedException e) {
            this.resultCode = -1;
            Logger.errorWithThrowable("SSOConnMgr", "wait future result failed(InterruptedException)", e);
        } catch (ExecutionException e) {
            this.resultCode = 1;
            Logger.errorWithThrowable("SSOConnMgr", "wait future result failed(ExecutionException)", e);
        } catch (TimeoutException e) {
            this.resultCode = 4014;
            Logger.errorWithThrowable("SSOConnMgr", "wait future result failed(TimeoutException)", e);
        }
        // Each failure path ends here with null and leaves its cause in resultCode.
        return null;
    }

    public void setError(int resultCode) {
        super.set(null);
        this.resultCode = resultCode;
        notifyCallback(null, this.handler, this.callback);
    }

    public void complete(SsoInvoker invoker) {
        super.set(invoker);
        this.resultCode = 0;
        notifyCallback(invoker, this.handler, this.callback);
    }

    @Override
    public Object awaitResult(long timeout, TimeUnit unit) {
        return getResult(timeout, unit);
    }

    @Override
    public void set(Object value) {
        complete((SsoInvoker) value);
    }
}
