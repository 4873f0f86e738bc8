/*
 * Base for tasks that either run perform on the calling thread or post a RetryTask wrapping
 * themselves to a handler.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

public abstract class ApiTask {
	private String name = null;
	private Handler handler = null;
	BaseCallback listener = null;

	/*
	 * handler可以为空，为空时只有listener不为空才在当前线程中执行任务；
	 * handler不为空时将任务投递到handler执行
	 */
	public ApiTask(String name, Handler handler, BaseCallback listener) {
		this.handler = handler;
		this.name = name;
		this.listener = listener;
	}

	public void dispatch() {
		if (null == handler) {
			if (null != listener) {
				// 如果handler无效，且listener有效，就直接在当前线程中执行后续的任务
				perform();
			}
			return;
		}
		// Unlike the direct path, posting does not require a listener.
		handler.post(new RetryTask(this, name));
	}

	protected abstract void perform();
}
