package com.elvevel.rzgs.njjd;

import com.bd.UserInfoParser;
import com.bd.billing.plugin.PayCallback;

/**
 * Clears MainActivity.sdkClient both on start and on result. The parsed user info is stored in
 * MainActivity.userInfo.
 */
class UserInfoCallback implements PayCallback{
	final AccessTokenCallback owner;
	UserInfoCallback(AccessTokenCallback owner) {
		this.owner = owner;
	}
	@Override
	public void onStart() {
		MainActivity.sdkClient = null;
	}
	@Override
	public void onResult(String jsonRes) {
		MainActivity.userInfo = UserInfoParser.parse(jsonRes);
		MainActivity.sdkClient = null;
	}
	
}
