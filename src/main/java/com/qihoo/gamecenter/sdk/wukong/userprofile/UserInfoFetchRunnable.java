/*
 * Fetches a user profile on a worker thread, then posts the result to the handler so the callback
 * runs on the handler's thread.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.os.Handler;

final class UserInfoFetchRunnable implements Runnable {
	final Context context;
	final String targetId;
	final UserInfoCallback callback;
	final Handler handler;
	
	UserInfoFetchRunnable(Context context, String targetId, UserInfoCallback callback, Handler handler) {
		this.context = context;
		this.targetId = targetId;
		this.callback = callback;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		UserInfoResult fur = UserInfoTask.doFetch(context, targetId);
		
		// With no callback the fetch still happens, but its result is dropped.
		if (callback!=null) {
			handler.post(new UserInfoCallbackRunnable(this, fur));
		}
	}
}
