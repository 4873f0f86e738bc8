/*
 * Carries the result of LoginFlow.relogin, the restart after a retryable or network token error,
 * back into handleLoginResult with the stored activity and options. Failures from that step are
 * tagged with the caller name "logout".
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;

class LogoutCallback extends AuthCallbackWrapper {
    final LoginFlow owner5;
    final Activity activity;
    final Bundle options;
    final AuthCallback callback7;
    
    LogoutCallback(LoginFlow owner5, String callerMethodName, AuthCallback authCallback, Activity activity, Bundle options, AuthCallback callback) {
        super(owner5, callerMethodName, authCallback);
        this.activity = activity;
        this.options = options;
        this.callback7 = callback;
        this.owner5 = owner5;
    }
        
    @Override
    protected void handleResult(Bundle data) 
    {
        owner5.handleLoginResult(activity, "logout", options, data, callback7);
    }
}
