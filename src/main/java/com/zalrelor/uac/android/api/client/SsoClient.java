/*
 * Sends account requests to a separately bound SSO service and reports every outcome
 * asynchronously. getVersion and invoke both get a connection from SsoConnectionManager, waiting
 * through awaitResult with a 5000 ms limit, and then call the remote SsoInvoker. If the binder has
 * died, they drop the cached service with disconnect and try exactly once more. Remote replies
 * arrive in SsoInvokeCallback, which calls notifyResult, notifyError or notifyCancel to post the
 * caller's callback on AsyncRunner. Local failures go the same way.
 */
package com.zalrelor.uac.android.api.client;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.aidl.SsoInvoker;
import com.zalrelor.uac.android.common.util.AsyncRunner;
import com.zalrelor.uac.android.common.util.Logger;

import java.util.concurrent.TimeUnit;

public class SsoClient {

	/**
	 * A process-wide manager obtained with the application context, so every SsoClient shares one
	 * binding and one cached invoker.
	 */
	private SsoConnectionManager connection = null;

	public SsoClient(Context context) {
		this.connection = SsoConnectionManager.getInstance(context.getApplicationContext());
	}

	/**
	 * Returns the remote version, or -1 when no invoker comes back or the call fails. When isFirst
	 * is true, a DeadObjectException is rethrown so getVersion can reconnect and retry. When it is
	 * false, the exception is logged and -1 is returned.
	 */
	private int queryVersion(boolean isFirst) throws DeadObjectException {
		int ret = -1;

		long connMillis = 0L;
		long invokeMillis = System.currentTimeMillis();

		try {
			SsoInvoker invoker = (SsoInvoker)this.connection.requestConnection((ConnectCallback)null).awaitResult(5000L, TimeUnit.MILLISECONDS);
			// invokeMillis is reset here, so later logs show only the remote call's time and not
			// the connection wait.
			connMillis = System.currentTimeMillis() - invokeMillis;
			invokeMillis = System.currentTimeMillis();
			if (invoker != null) {
				ret = invoker.getVersion();
				Logger.info("SSOClient", "[version][connMillis:" + connMillis + "][invokeMillis:" + (System.currentTimeMillis() - invokeMillis) + "][version:" + ret + "] get sso version done");
			} else {
				ret = -1;
				Logger.warn("SSOClient", "[version][connMillis:" + connMillis + "][invokeMillis:" + (System.currentTimeMillis() - invokeMillis) + "][version:" + ret + "] connect failed");
			}
		} catch (DeadObjectException e) {
			invokeMillis = System.currentTimeMillis() - invokeMillis;
			if (isFirst) {
				Logger.errorWithThrowable("SSOClient", "[version][connMillis:" + connMillis + "][invokeMillis:" + invokeMillis + "][version:" + ret + "] get sso version failed(DeadObjectException), will invoke again", e);
				throw e;
			}

			Logger.errorWithThrowable("SSOClient", "[version][connMillis:" + connMillis + "][invokeMillis:" + invokeMillis + "][version:" + ret + "] get sso version failed(DeadObjectException)", e);
		} catch (RemoteException e) {
			Logger.errorWithThrowable("SSOClient", "[version][connMillis:" + connMillis + "][invokeMillis:" + (System.currentTimeMillis() - invokeMillis) + "][version:-1] get sso version failed(RemoteException)", e);
		} catch (Throwable e) {
			Logger.errorWithThrowable("SSOClient", "[version][connMillis:" + connMillis + "][invokeMillis:" + (System.currentTimeMillis() - invokeMillis) + "][version:-1] get sso version failed(Throwable)", e);
		}

		return ret;
	}

	/**
	 * Starts the remote call without waiting for its answer. The SsoInvokeCallback keeps the start
	 * time and the connection time so that the reply can log both.
	 */
	private void doInvoke(String method, long connMillis, SsoInvoker invoker, String methodName, Bundle params, AuthCallback callback) throws RemoteException {
		long startMillis = System.currentTimeMillis();
		invoker.invoke(methodName, params, new SsoInvokeCallback(this, startMillis, method, connMillis, callback));
	}

	/**
	 * Outcomes are posted as tasks rather than called inline. Each task skips a null callback and
	 * logs anything it throws.
	 */
	void notifyError(String logPrefix, AccountClient error, AuthCallback callback) {
	      AsyncRunner.execute(new SsoErrorTask(this, callback, error, logPrefix));

	   }

	final void notifyCancel(String logPrefix, AuthCallback callback) {
	      AsyncRunner.execute(new SsoCancelTask(this, callback, logPrefix));

	   }

	final void notifyResult(String logPrefix, Bundle data, AuthCallback callback) {
	      AsyncRunner.execute(new SsoResultTask(this, callback, data, logPrefix));

	   }

	public int getVersion() {
		boolean ret = true;
		int version = -1;

		try {
			version = this.queryVersion(true);
			ret = false;
		} catch (DeadObjectException e) {
			version = -1;
		}

		// ret is still true only when the first query died with a DeadObjectException. The cached
		// invoker is then dropped, forcing a fresh connection for the second query.
		if (ret) {
			Logger.info("SSOClient", "reset sso connection and get version again");

			try {
				this.connection.disconnect();
				version = this.queryVersion(false);
			} catch (DeadObjectException e) {
				Logger.errorWithThrowable("SSOClient", "get sso api version failed(DeadObjectException)", e);
			}
		}

		return version;
	}

	/**
	 * Always returns 0. If the first attempt hits a dead binder, invoke disconnects and retries
	 * once with isFirst false. A second dead binder therefore becomes error 4015 on the callback
	 * instead of another retry.
	 */
	public int invoke(String methodName, Bundle params, AuthCallback callback) {
		String logId = "[method:" + methodName + "][input:" + params + "]";
		boolean ret = true;

		try {
			this.invokeOnce(logId, methodName, params, true, callback);
			ret = false;
		} catch (DeadObjectException e) {
			// retried below after resetting the connection
		}

		if (ret) {
			Logger.info("SSOClient", logId + " reset connection and invoke again");

			try {
				this.connection.disconnect();
				this.invokeOnce(logId, methodName, params, false, callback);
			} catch (DeadObjectException e) {
				Logger.errorWithThrowable("SSOClient", logId + " invoke failed(DeadObjectException)", e);
			}
		}

		return 0;
	}

	/**
	 * Returning normally means only that the call was sent; the answer comes later through
	 * SsoInvokeCallback. A missing invoker, a RemoteException or any other throwable becomes error
	 * 4006. A DeadObjectException is rethrown when isFirst is true and becomes 4015 otherwise.
	 */
	public int invokeOnce(String method, String methodName, Bundle params, boolean isFirst, AuthCallback callback) throws DeadObjectException {
		long waitConMillis = System.currentTimeMillis();
		long connMillis = 0L;

		try {
			SsoInvoker invoker = (SsoInvoker)this.connection.requestConnection((ConnectCallback)null).awaitResult(5000L, TimeUnit.MILLISECONDS);
			connMillis = System.currentTimeMillis() - waitConMillis;
			waitConMillis = System.currentTimeMillis();
			if (invoker == null) {
				Logger.info("SSOClient", method + "[connMillis:" + connMillis + "][invokeMillis:" + 0 + "] connect failed");
				this.notifyError(method, new AccountClient(4006), callback);
			} else {
				this.doInvoke(method, connMillis, invoker, methodName, params, callback);
				Logger.info("SSOClient", method + "[connMillis:" + connMillis + "][invokeMillis:" + 0 + "] do invoke method done");
			}
		} catch (DeadObjectException e) {
			long invokeMillis = System.currentTimeMillis() - waitConMillis;
			if (isFirst) {
				Logger.errorWithThrowable("SSOClient", method + "[connMillis:" + connMillis + "][invokeMillis:" + invokeMillis + "] invoke failed(DeadObjectException), will invoke again", e);
				throw e;
			}

			Logger.errorWithThrowable("SSOClient", method + "[connMillis:" + connMillis + "][invokeMillis:" + invokeMillis + "] invoke failed(DeadObjectException)", e);
			this.notifyError(method, new AccountClient(4015), callback);
		} catch (RemoteException e) {
			Logger.errorWithThrowable("SSOClient", method + "[connMillis:" + connMillis + "][invokeMillis:" + (System.currentTimeMillis() - waitConMillis) + "] invoke failed(RemoteException)", e);
			this.notifyError(method, new AccountClient(4006), callback);
		} catch (Throwable e) {
			Logger.errorWithThrowable("SSOClient", method + "[connMillis:" + connMillis + "][invokeMillis:" + (System.currentTimeMillis() - waitConMillis) + "] invoke failed(Throwable)", e);
			this.notifyError(method, new AccountClient(4006), callback);
		}

		return 0;
	}
}
