/*
 * Handles the first step of the 360token flow started by LoginFlow.handle360Token. On success it
 * builds a result bundle and passes it to requestToken360 for a second request instead of
 * returning it. Retryable or network failures rerun login through relogin, and other codes become
 * AccountClient errors for the caller.
 */
package com.zalrelor.uac.android.api.auth;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.ErrorCodes;
import com.zalrelor.uac.android.common.activation.TokenCallback;
import com.zalrelor.uac.android.common.credential.TktEntity;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class Token360Callback implements TokenCallback {
    final LoginFlow owner;
    final String tag;
    final Bundle options;
    final String loginSource;
    final TktEntity account;
    final AuthCallback callback;
    final Activity activity;
    
    Token360Callback(LoginFlow ctx, String tag, Bundle options, String loginSource, TktEntity account, AuthCallback callback, Activity activity) {
        this.owner = ctx;
        this.tag = tag;
        this.options = options;
        this.loginSource = loginSource;
        this.account = account;
        this.callback = callback;
        this.activity = activity;
    }
    
    @Override
    public void onToken(int errorCode, String openId, String accessToken, String refreshToken, long expireTimeMillis) {
        // tokens are masked in the log
        Logger.info("ExampleAuth", tag + " doGet example 360 Token implicit one step(get example token) callback(" + errorCode + "," + openId + ",***,***," + expireTimeMillis + ")");
        
        if(0 == errorCode) {
            // The first-step result holds the 360_user_plan entry copied from options, the four
            // token fields and the login source. requestToken360 later adds tuid and taccesstoken
            // to this same bundle, and that bundle is what the caller finally receives.
            Bundle result = new Bundle();
            ExtrasUtils.copyBundleEntry(result, options, "360_user_plan");
            ExtrasUtils.putStringToBundle(result, "openId", openId);
            ExtrasUtils.putStringToBundle(result, "accessToken", accessToken);
            ExtrasUtils.putStringToBundle(result, "refreshToken", refreshToken);
            ExtrasUtils.putLongToBundle(result,"expireTimeMillis", expireTimeMillis);
            ExtrasUtils.putStringToBundle(result, "loginsource", loginSource);
            // options is passed along so the second step can read appId and scope from it.
            owner.requestToken360(options, result, account, callback);
        } else if(ErrorCodes.isRetryable(errorCode) || ErrorCodes.isNetworkError(errorCode)) {
            owner.relogin(activity,options,account,callback);
        } else {
            owner.notifyError(tag,new AccountClient(errorCode),callback);
        }
        
    }
}
