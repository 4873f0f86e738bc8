/*
 * Keeps one binding to the SSO service per process and hands its SsoInvoker to every requester.
 * requestConnection wraps each request in a ConnectFuture. attemptBind completes it at once when
 * an invoker is cached; otherwise it queues the future and calls bindService only if no bind is
 * already under way. When the binder arrives, onServiceConnected caches the invoker and runs a
 * ResultDispatcher on a single-thread executor. The code here changes service, connecting and the
 * queue only under the instance lock.
 */
package com.zalrelor.uac.android.api.client;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zalrelor.uac.android.common.util.BrandUtils;
import com.zalrelor.uac.android.common.aidl.SsoInvoker;
import com.zalrelor.uac.android.common.aidl.SsoInvokerStub;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SsoConnectionManager {
    /**
     * Created on first use, and only the first context passed in is kept for every later bind.
     */
    private static SsoConnectionManager instance = null;
    private Context context = null;
    SsoInvoker service = null;
    /**
     * Set once bindService has been accepted, so later requests queue instead of binding again.
     * attemptBind clears it only when its own attempt fails.
     */
    boolean connecting = false;
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private List pendingCallbacks = new ArrayList();
    private ServiceConnection serviceConnection = new SSOServiceConnection(this);

    private SsoConnectionManager(Context context) {
        this.context = context;
    }

    public static synchronized SsoConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SsoConnectionManager(context);
        }

        return instance;
    }

    /**
     * The invoker is cached before dispatch, so requests arriving meanwhile are completed directly
     * by attemptBind.
     */
    void onServiceConnected(IBinder service) {
        SsoInvoker invoker = SsoInvokerStub.asInterface(service);
        synchronized (this) {
            this.service = invoker;
        }

        this.execute(new ResultDispatcher(this, invoker));
    }

    /**
     * Runs under the instance lock, so two requests cannot both start a bind. For example, with no
     * service cached, the first request queues and binds; the second only queues, because
     * connecting is already true.
     */
    private void attemptBind(ConnectFuture future) {
        int error = 0;
        long startMillis = System.currentTimeMillis();
        synchronized (this) {
            if (this.service != null) {
                future.complete(this.service);
            } else {
                this.addPending(future);
                if (this.connecting) {
                    Logger.info("SSOConnMgr", "sso service is connecting, will listener ...");
                    return;
                }

                Logger.info("SSOConnMgr", "connect sso service ...");

                try {
                    Intent intent = new Intent("com.zalrelor.uac.ACCESS_SSO");
                    String pkg = "com.qiku.android.cloudsync";
                    if (StringUtils.isEqual(BrandUtils.getBrand(), "coolpad")) {
                        pkg = "com.android.coolwind";
                    }

                    intent.setPackage(pkg);
                    Logger.info("SSOConnMgr", "sso pkgName : " + pkg);
                    boolean ret = this.context.bindService(intent, this.serviceConnection, 1);
                    if (!ret) {
                        error = 4003;
                    }

                    if (!ret) {
                        Logger.warn("SSOConnMgr", "connect sso service failed");
                    }
                } catch (Throwable e) {
                    Logger.errorWithThrowable("SSOConnMgr", "connect sso service failed(Throwable)", e);
                    error = 2;
                }

                // A failed attempt takes its own future back out of the queue before setError, so
                // the future is not left waiting there. The error is 4003 when bindService returns
                // false and 2 when it throws.
                if (error != 0) {
                    this.connecting = false;
                    this.removePending(future);
                    future.setError(error);
                } else {
                    this.connecting = true;
                }
            }
        }

    }

    /**
     * Once the executor is shut down, tasks are dropped with an error log instead of being
     * submitted.
     */
    private void execute(Runnable task) {
        if (!this.executor.isShutdown() && !this.executor.isTerminated()) {
            this.executor.execute(task);
        } else {
            Logger.error("SSOConnMgr", "[executor:" + this.executor.hashCode() + "] executor is shutdown");
        }

    }

    /**
     * Swaps in a fresh list under the lock and returns the old one, so the caller can walk the
     * queued futures while new requests go to the new list.
     */
    final List drainPending() {
        synchronized (this) {
            List callbacks = this.pendingCallbacks;
            this.pendingCallbacks = new ArrayList();
            return callbacks;
        }
    }

    private void addPending(ConnectFuture future) {
        synchronized (this) {
            if (!this.pendingCallbacks.contains(future)) {
                this.pendingCallbacks.add(future);
            }

        }
    }

    private void removePending(ConnectFuture future) {
        synchronized (this) {
            this.pendingCallbacks.remove(future);
        }
    }

    /**
     * Never returns null. A throwable from attemptBind sets error 1 on the future, so the caller
     * still has something to wait on.
     */
    public AwaitableResult requestConnection(ConnectCallback callback) {
        ConnectFuture future = new ConnectFuture(this, null, callback);
        long startMillis = System.currentTimeMillis();

        try {
            this.attemptBind(future);
        } catch (Throwable e) {
            Logger.error("SSOConnMgr", "[millis:" + (System.currentTimeMillis() - startMillis) + "] do connect sso failed(Throwable)");
            future.setError(1);
        }

        return future;
    }

    /**
     * Only forgets the cached invoker and does not unbind. The next request goes through
     * attemptBind's queue-or-bind path again.
     */
    public void disconnect() {
        synchronized (this) {
            this.service = null;
        }
    }
}
