/*
 * Connects the result of LoginFlow.login to the rest of the flow: handleResult passes the login
 * result Bundle, together with the stored activity and the caller's original bundle, to
 * handleLoginResult under the caller name "login". The LoginResultCallback is handed on where an
 * AuthCallback is expected.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.api.LoginResultCallback;

class LoginCallback extends AuthCallbackWrapper {
    final LoginFlow owner2;
    final Activity activity;
    final Bundle options;
    final LoginResultCallback callback4;
    
    LoginCallback(LoginFlow owner2, String callerMethodName, AuthCallback authCallback, Activity activity, Bundle options, LoginResultCallback callback) {
        super(owner2, callerMethodName, authCallback);
        this.owner2 = owner2;
        this.activity = activity;
        this.options = options;
        this.callback4 = callback;
    }
        
    @Override
    protected void handleResult(Bundle data) 
    {
        owner2.handleLoginResult(activity, "login", options, data, callback4);
    }
}
