/*
 * Receives the result of a follow or unfollow request.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

public interface FollowCallback {
	
	public void onFollowResult(FollowResult r);
}
