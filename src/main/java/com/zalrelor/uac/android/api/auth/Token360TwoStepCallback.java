/*
 * Finishes the 360token flow with the answer from AccountApi.getQihooToken. The bundle held here
 * is the result built by Token360Callback, not the request options. On success, tuid and the new
 * access token are written into it as tuid and taccesstoken, and the whole bundle goes to the
 * caller. Any nonzero code is reported as an error without a relogin attempt.
 */
package com.zalrelor.uac.android.api.auth;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.activation.QihooTokenCallback;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class Token360TwoStepCallback implements QihooTokenCallback {
    final LoginFlow owner;
    final String tag;
    final Bundle options;
    final AuthCallback callback;
    
    Token360TwoStepCallback(LoginFlow ctx, String tag, Bundle options, AuthCallback callback) {
        this.owner = ctx;
        this.tag = tag;
        this.options = options;
        this.callback = callback;
    }
    
    @Override
    public void onQihooToken(int errorCode,String openId,String accessToken,String tuid,String expirein,String scope) {
        // the access token is masked in the log
        Logger.info("ExampleAuth", tag + " doGet example 360 Token implicit two step(get 360 token) callback(" + errorCode + "," + openId + ",***," + tuid + "," + expirein + "," + scope + ")");
        // expirein and scope from this answer are only logged, never returned.
        if(0 == errorCode) {
            ExtrasUtils.putStringToBundle(options,"tuid",tuid);
            ExtrasUtils.putStringToBundle(options,"taccesstoken",accessToken);
            owner.notifySuccess(tag, options, callback);
        } else {
            owner.notifyError(tag,new AccountClient(errorCode),callback);
        }
    }
}
