/*
 * Continues a login flow once a tkt check reports its code. On code 0, it may first ask
 * TktResolver for a device login, then always calls check360Login with the stored user id, app id,
 * options and a new empty Bundle. Any other code becomes an AccountClient error sent through
 * callbackError.
 */
package com.zalrelor.uac.android.api.client;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.activation.ResultCallback;
import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

class TktCheckCallback implements ResultCallback {
	final String account;
	final RtktEntity ticket;
	final String scope;
	final Context context;
	final String userId;
	final String appId;
	final Bundle options;
	final AuthCallback callback;
	final TktResolver resolver;

	TktCheckCallback(TktResolver tktResolver, String account, RtktEntity ticket,
			String scope, Context context, String userId, String appId,
			Bundle options, AuthCallback callback) {
		this.resolver = tktResolver;
		this.account = account;
		this.ticket = ticket;
		this.scope = scope;
		this.context = context;
		this.userId = userId;
		this.appId = appId;
		this.options = options;
		this.callback = callback;
	}

	@Override
	public void onResult(int rcode) {
		Logger.info("TKTResolver", this.account + " check tkt callback(" + rcode + ")");
		if (rcode == 0) {
			// A device login is requested only when the ticket passes RtktEntity.isValid and the
			// scope equals "antitheft". It uses the ticket's own uid and rtkt alongside the stored
			// userId, and check360Login follows in either case.
			if (RtktEntity.isValid(this.ticket) && StringUtils.isEqual(this.scope, "antitheft")) {
				String rtkt = this.ticket.getRtkt();
				String uid = this.ticket.getUid();
				this.resolver.requestDeviceLogin(this.context, this.userId, uid, rtkt);
			}

			this.resolver.check360Login(this.userId, this.appId, this.options, new Bundle(), this.callback);
		} else {
			this.resolver.callbackError(this.account, new AccountClient(rcode), this.callback);
		}

	}
}
