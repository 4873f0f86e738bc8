/*
 * Forwards the first of onResult, onError or onCancel to the wrapped callback and drops any later
 * outcome. Results and errors are logged with the tag, but cancels are not.
 */
package com.zalrelor.uac.android.api;

import android.os.Bundle;
import android.os.Handler;

import com.zalrelor.uac.android.common.util.Logger;

/**
 * 把请求的结果只转发一次给调用方的回调; handler 不为空时在 handler 的线程上回调。
 */
public class PendingRequestImpl implements PendingRequest, LoginResultCallback {
	private final String tag;
	private final Handler handler;
	private AuthCallback callback;

	public PendingRequestImpl(String tag, Handler handler, AuthCallback callback) {
		this.tag = tag;
		this.handler = handler;
		this.callback = callback;
	}

	/**
	 * Reading and clearing the callback in one synchronized step means that when two outcomes
	 * race, only one gets the callback. For example, an onError after an onResult finds null and
	 * only logs.
	 */
	private synchronized AuthCallback take() {
		AuthCallback target = callback;
		callback = null;
		return target;
	}

	private void deliver(Runnable r) {
		// Without a handler, the callback runs on the calling thread before the method returns.
		if (handler == null) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	@Override
	public void onResult(final Bundle result) {
		final AuthCallback target = take();
		Logger.debug("PendingRequest", tag + " result " + result);
		if (target != null) {
			deliver(new Runnable() {
				public void run() {
					target.onResult(result);
				}
			});
		}
	}

	@Override
	public void onError(final AccountClient error) {
		final AuthCallback target = take();
		Logger.debug("PendingRequest", tag + " error " + error);
		if (target != null) {
			deliver(new Runnable() {
				public void run() {
					target.onError(error);
				}
			});
		}
	}

	@Override
	public void onCancel() {
		final AuthCallback target = take();
		if (target != null) {
			deliver(new Runnable() {
				public void run() {
					target.onCancel();
				}
			});
		}
	}
}
