/*
 * Handles the answer to the auth-code request made in LoginFlow.handleCodeFlow and routes it back
 * into the owning LoginFlow. The constructor stores the request context (activity, options,
 * account and the caller's callback) so each branch of onAuthCode can continue the flow without
 * looking anything up again.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.ErrorCodes;
import com.zalrelor.uac.android.common.activation.AuthCodeCallback;
import com.zalrelor.uac.android.common.credential.TktEntity;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class AuthCodeFlowCallback implements AuthCodeCallback {
    final LoginFlow owner;
    final String tag;
    final AuthCallback callback;
    final Activity activity;
    final Bundle options;
    final TktEntity account;
    
    AuthCodeFlowCallback(LoginFlow ctx, String tag, AuthCallback callback, Activity activity, Bundle options, TktEntity account) {
        this.owner = ctx;
        this.tag = tag;
        this.callback = callback;
        this.activity = activity;
        this.options = options;
        this.account = account;
    }
    
    @Override
    public void onAuthCode(int errorCode, String authCode) {
        // the auth code is masked in the log
        Logger.info("ExampleAuth", tag + " get auth code callback(" + errorCode + ",***)");
        
        // Zero means success: only the code is returned to the caller, under key "code", in a new
        // Bundle rather than in the options.
        if(0 == errorCode) {
            Bundle result = new Bundle();
            ExtrasUtils.putStringToBundle(result, "code", authCode);
            owner.notifySuccess(tag, result, callback);
        } else if(ErrorCodes.isRetryable(errorCode) || ErrorCodes.isNetworkError(errorCode)) {
            owner.relogin(activity,options,account,callback);
        } else {
            owner.notifyError(tag,new AccountClient(errorCode),callback);
        }
    }
}
