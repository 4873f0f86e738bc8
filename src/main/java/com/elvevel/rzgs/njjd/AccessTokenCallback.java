/*
 * Reacts to a finished login dispatch. When the result is not a cancel, it parses the access
 * token. If a token is found, it requests the user's profile with that token.
 */
package com.elvevel.rzgs.njjd;

import android.text.TextUtils;

import com.bd.billing.plugin.SdkClient;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

final class AccessTokenCallback implements IDispatcherCallback{

	@Override
	public void onFinished(String jsonRes) {

		if (!MainActivity.isLoginCancelled(jsonRes)) {
			// These fields are cleared before parsing, so they stay reset even when no token is
			// found.
			MainActivity.sdkReady = false;
			MainActivity.sharedCallbackA = null;
			MainActivity.accessToken = MainActivity.parseAccessToken(jsonRes);
			if (!TextUtils.isEmpty(MainActivity.accessToken)) {
				// fetch the user's profile with the obtained access token
				String url = SdkClient.apiBase("https://openapi.360.cn") + "/user/me?access_token=" + MainActivity.accessToken;
	            MainActivity.sdkClient = new SdkClient(null);
	            MainActivity.sdkClient.request(new UserInfoCallback(this), url);
			}
		}		
		
	}
	
}
