/*
 * A plain, public and mutable holder for a login's token fields. isValid is its only check, and
 * the expiry is an absolute wall-clock time in milliseconds.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.text.TextUtils;

/**
 * The device account's token from a login, kept so that checkQikuToken can validate the session.
 */
public class QikuTokenInfo {
	public String openId;
	public String accessToken;
	public String refreshToken;
	public long expireTimeMillis;

	/** Valid while it has an open id and a token and its expiry time has not passed. */
	public boolean isValid() {
		// For example, an expiry of now plus 60000 stays valid for one minute, while the default
		// expiry of 0 reads as invalid.
		return !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)
				&& expireTimeMillis > System.currentTimeMillis();
	}

	@Override
	public String toString() {
		// the tokens are never logged
		return "QikuTokenInfo{openId=" + openId + ", expireTimeMillis=" + expireTimeMillis + "}";
	}
}
