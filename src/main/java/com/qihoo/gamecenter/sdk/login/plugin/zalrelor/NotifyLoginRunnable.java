/*
 * Carries a successful login result to the handler thread. run() passes the fields to
 * onLoginResult in the order the constructor received them.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.os.Bundle;

class NotifyLoginRunnable implements Runnable{

		final ZalreLorLogin outer;
		final int errno;
		final String type;
		final String errMsg;
		final String qid;
		final String token;
		/**
		 * This field holds the qt argument, which run() passes back in the qt position of
		 * onLoginResult.
		 */
		final String extra;
		final Bundle qikuUser;
		final QikuTokenInfo tokenInfo;

		NotifyLoginRunnable(ZalreLorLogin outer, int errno, String type, String errMsg,
				String qid, String token, String qt, Bundle qiku_red_userinfo,
				QikuTokenInfo tokenInfo) {
			this.outer = outer;
			this.errno = errno;
			this.type = type;
			this.errMsg = errMsg;
			this.qid = qid;
			this.token = token;
			this.extra = qt;
			this.qikuUser = qiku_red_userinfo;
			this.tokenInfo = tokenInfo;
		}

		@Override
		public void run() {
			outer.listener.onLoginResult(errno, type, errMsg, qid, token, extra, qikuUser, tokenInfo);
		}

	}
