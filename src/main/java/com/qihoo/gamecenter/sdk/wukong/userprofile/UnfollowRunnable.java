/*
 * Runs the unfollow request on a worker thread, then posts its FollowResult to the handler so the
 * callback runs on the handler's thread.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.os.Handler;

final class UnfollowRunnable implements Runnable {
	final Context context;
	final String targetId;
	final FollowCallback callback;
	final Handler handler;
	
	UnfollowRunnable(Context context, String targetId, FollowCallback callback, Handler handler) {
		this.context = context;
		this.targetId = targetId;
		this.callback = callback;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		
		FollowResult fr = FollowTask.doUnfollow(context, targetId);
		
		// When the callback is null, nothing is posted, but the request has still been sent.
		if (callback!=null) {
			handler.post(new UnfollowCallbackRunnable(this, fr));
		}
	}
}
