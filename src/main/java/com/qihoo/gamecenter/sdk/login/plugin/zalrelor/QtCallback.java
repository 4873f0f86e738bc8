/*
 * Receives the qt request result and either moves on to the access token step or ends the login
 * with an error.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.content.Context;
import android.os.Bundle;

class QtCallback implements QtResultCallback {

	final ZalreLorLogin outer;
	final Context context;
	final String tuid;
	final Bundle bundle;
	final QikuTokenInfo tokenInfo;

	QtCallback(ZalreLorLogin outer, Context context, final String tuid,
				final Bundle bundle, final QikuTokenInfo tokenInfo) {
		this.outer = outer;
		this.context = context;
		this.tuid = tuid;
		this.bundle = bundle;
		this.tokenInfo = tokenInfo;
	}

	@Override
	public void onResult(QtResult qtResult) {
		if (qtResult.isSuccess()) {
			// The tuid becomes the qid of the next step.
			outer.fetchQtAndAccessToken(context, tuid, qtResult.qt,
					bundle, qtResult, tokenInfo);
		} else {
			// The qt result's errno is passed on with type "a", and its message is appended to the
			// text.
			outer.notifyLoginError(qtResult.errno,
					"a", "get qt error " + qtResult.errMsg);
		}
	}
}
