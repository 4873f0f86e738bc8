/*
 * Delivers a finished follow result to the owning runnable's callback, and is posted only when
 * that callback is non-null.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

class FollowCallbackRunnable implements Runnable {
	private final FollowRunnable owner;
	private final FollowResult result;
	
	FollowCallbackRunnable(FollowRunnable r, FollowResult res) {
		owner = r;
		result = res;
	}
	
	@Override
	public void run() {
		owner.callback.onFollowResult(result);
	}
}
