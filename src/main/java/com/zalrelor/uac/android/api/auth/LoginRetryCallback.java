/*
 * Routes the result of the forced relogin started by LoginFlow.startLogin back into the flow.
 * handleResult sends the login result Bundle, with the activity and options that startLogin
 * received, to handleLoginResult under the caller name "login", so the new ticket is validated and
 * authorized again.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;

class LoginRetryCallback extends AuthCallbackWrapper {
    final LoginFlow owner4;
    final Activity activity;
    final Bundle options;
    final AuthCallback callback6;
    
    LoginRetryCallback(LoginFlow owner4, String callerMethodName, AuthCallback authCallback, Activity activity, Bundle options, AuthCallback callback) {
        super(owner4, callerMethodName, authCallback);
        this.owner4 = owner4;
        this.activity = activity;
        this.options = options;
        this.callback6 = callback;
    }
        
    @Override
    protected void handleResult(Bundle data) 
    {
        owner4.handleLoginResult(activity, "login", options, data, callback6);
    }
}
