/*
 * Hands a fetched user profile result to the owning runnable's callback, and is posted only when
 * that callback is non-null.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

class UserInfoCallbackRunnable implements Runnable {
	private final UserInfoFetchRunnable owner;
	private final UserInfoResult result;
	
	UserInfoCallbackRunnable(UserInfoFetchRunnable r, UserInfoResult res) {
		owner = r;
		result = res;
	}
	
	@Override
	public void run() {
		owner.callback.onUserInfoResult(result);
	}
}
