/*
 * Runs the follow request on a worker thread, then hands the result to the handler so the callback
 * runs on the handler's thread.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.os.Handler;

final class FollowRunnable implements Runnable {
	final Context context;
	final String targetId;
	final FollowCallback callback;
	final Handler handler;
	
	FollowRunnable(Context context, String targetId, FollowCallback callback, Handler handler) {
		this.context = context;
		this.targetId = targetId;
		this.callback = callback;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		FollowResult fr = FollowTask.doFollow(context, targetId);
		
		// When the callback is null, nothing is posted, but the request has still been sent.
		if (callback!=null) {
			handler.post(new FollowCallbackRunnable(this, fr));
		}
	}
}
