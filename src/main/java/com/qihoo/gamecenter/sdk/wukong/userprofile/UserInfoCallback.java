/*
 * Receives the parsed profile of a user after a fetch.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

public interface UserInfoCallback {
	
	public void onUserInfoResult(UserInfoResult fur);
}
