/*
 * Handles the token answer for the implicit "token" response type started by
 * LoginFlow.handleTokenFlow. On success it returns the openId, access token, refresh token and
 * expiry to the caller. Retryable and network failures rerun login with the stored request
 * context, and other failures are reported as AccountClient errors.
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

class ImplicitTokenCallback implements TokenCallback {
    final LoginFlow owner;
    final String tag;
    final AuthCallback callback;
    final Activity activity;
    final Bundle options;
    final TktEntity account;
    
    ImplicitTokenCallback(LoginFlow ctx, String tag, AuthCallback callback, Activity activity, Bundle options, TktEntity account) {
        this.owner = ctx;
        this.tag = tag;
        this.callback = callback;
        this.activity = activity;
        this.options = options;
        this.account = account;
    }
    
    @Override
    public void onToken(int errorCode, String openId, String accessToken, String refreshToken, long expireTimeMillis) {
        // tokens are masked in the log
        Logger.info("ExampleAuth", tag + " get token implicit callback(" + errorCode + "," + openId + ",***,***," + expireTimeMillis + ")");
        
        if(0 == errorCode) {
            // The result is a new Bundle that holds only the four token fields, so nothing from
            // options reaches the caller; expireTimeMillis is stored as a long and the others as
            // strings.
            Bundle result = new Bundle();
            ExtrasUtils.putStringToBundle(result, "openId", openId);
            ExtrasUtils.putStringToBundle(result, "accessToken", accessToken);
            ExtrasUtils.putStringToBundle(result, "refreshToken", refreshToken);
            ExtrasUtils.putLongToBundle(result,"expireTimeMillis", expireTimeMillis);
            owner.notifySuccess(tag, result, callback);
        } else if(ErrorCodes.isRetryable(errorCode) || ErrorCodes.isNetworkError(errorCode)) {
            owner.relogin(activity,options,account,callback);
        } else {
            owner.notifyError(tag,new AccountClient(errorCode),callback);
        }
    }
}
