/*
 * Receives the OAuth2 screen's answer through the ActivityResponse that
 * LoginFlow.startOAuth2Activity puts into the intent. Cancel and error use the forwarding
 * inherited from DelegateCallback, while a result either restarts login or becomes the caller's
 * result.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.ExtrasUtils;

class SsoResultCallback extends com.zalrelor.uac.android.api.auth.DelegateCallback {
    public SsoResultCallback(LoginFlow owner, AuthCallback authCallback, Activity activity, Bundle options, AuthCallback callback, String loginSource)
    {
        super(owner, authCallback);
        this.owner3 = owner;
        this.activity = activity;
        this.options = options;
        this.callback5 = callback;
        this.loginSource = loginSource;
    }
    
	final LoginFlow owner3;
    final Activity activity;
    final Bundle options;
    final AuthCallback callback5;
    final String loginSource;
   
    @Override
    public void onResult(Bundle data)
    {
    	// A missing responseCode reads as -1, so only an explicit 111 restarts login. Any other
    	// result is treated as success, with the account's login source added so that
    	// handleOAuth2Result copies it into the caller's result.
    	int responsecode = ExtrasUtils.getIntFromBundle(data, "responseCode", -1 );
        if ( 111 == responsecode ) {  // 强制重登
        	 owner3.startLogin(activity, options, callback5);
        }else {
        	ExtrasUtils.putStringToBundle(data, "loginsource", loginSource);
        	owner3.handleOAuth2Result(data, callback5);
    	}
    }
}
