/*
 * Receives the answer to the server-side authorization check that LoginFlow.checkAuthorized starts
 * for a logged-in account. It holds the context the check was made with, so onResult can pick the
 * next step: continue to the responseType dispatch, send the user to the OAuth2 screen, or report
 * the error.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.activation.ResultCallback;
import com.zalrelor.uac.android.common.credential.TktEntity;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.api.AccountClient;

class AuthorizedCheckCallback implements ResultCallback {
    final LoginFlow owner;
    final String tag;
    final Activity activity;
    final Bundle options;
    final TktEntity account;
    final AuthCallback callback;
    
    AuthorizedCheckCallback(LoginFlow ctx, String tag, Activity activity, Bundle options, TktEntity account, AuthCallback callback) {
        this.owner = ctx;
        this.tag = tag;
        this.activity = activity;
        this.options = options;
        this.account = account;
        this.callback = callback;
    }
        
    @Override
    public void onResult(int errorCode){
        Logger.info("ExampleAuth", tag + " check authorized callback(" + errorCode + ")");
        if(errorCode == 0){
            owner.dispatchResponseType(activity,options, account, callback);
        } else if(owner.isReauthError(errorCode)) {
            owner.startOAuth2Activity(activity,options, account, callback);
        } else {
            owner.notifyError(tag, new AccountClient(errorCode), callback);
        }
    }
}
