/*
 * Delivers an unfollow result to the owning runnable's callback, and is posted only when that
 * callback is non-null.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

class UnfollowCallbackRunnable implements Runnable {
	private final UnfollowRunnable owner;
	private final FollowResult result;
	
	UnfollowCallbackRunnable(UnfollowRunnable r, FollowResult res) {
		owner = r;
		result = res;
	}
	
	@Override
	public void run() {
		owner.callback.onFollowResult(result);
	}
}
