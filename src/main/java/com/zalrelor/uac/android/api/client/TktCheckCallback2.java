/*
 * Decides what follows the server check of a stored app ticket that TktResolver.login starts
 * through accountApi.checkTkt. The constructor snapshots the stored ticket fields together with
 * the caller's Activity, options Bundle and callback. The check answers asynchronously, and
 * onResult needs all of them to continue. Depending on rcode, it returns the ticket after
 * check360Login, restarts login through loginForApp, or reports an error.
 */
package com.zalrelor.uac.android.api.client;

import android.app.Activity;
import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.ErrorCodes;
import com.zalrelor.uac.android.common.activation.ResultCallback;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class TktCheckCallback2 implements ResultCallback {
    final String logMessage;
    final String uid;
    final String tkt;
    final String username;
    final String loginSource;
    final String inputAccount;
    final String securityQuestion;
    final String securityToken;
    final Activity activity;
    final String questionId;
    final String appId;
    final Bundle loginOptions;
    final AuthCallback callback;
    final TktResolver owner;

    TktCheckCallback2(TktResolver owner, String logMessage, final String uid,
            final String tkt, final String username,
            final String loginSource, final String inputAccount,
            final String securityQuestion, final String securityToken,
            final String questionId,
            final String appId, final Bundle loginOptions,
            final AuthCallback callback,
            final Activity activity) {
        this.owner = owner;
        this.logMessage = logMessage;
        this.uid = uid;
        this.tkt = tkt;
        this.username = username;
        this.loginSource = loginSource;
        this.inputAccount = inputAccount;
        this.securityQuestion = securityQuestion;
        this.securityToken = securityToken;
        this.questionId = questionId;
        this.appId = appId;
        this.loginOptions = loginOptions;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResult(int rcode) {
        Logger.info("TKTResolver", logMessage + " check tkt callback("
                + rcode + ")");

        // Ticket accepted: its fields are copied into a new Bundle under the same keys
        // handleLoginResult reads. The Bundle goes to check360Login, which may run one more check
        // before delivering it with rcode 0.
        if (rcode == 0) {
            final Bundle result = new Bundle();
            ExtrasUtils.putStringToBundle(result, "uid",
                    uid);
            ExtrasUtils.putStringToBundle(result, "tkt",
                    tkt);
            ExtrasUtils.putStringToBundle(result,
                    "username",
                    username);
            ExtrasUtils.putStringToBundle(result,
                    "loginsource", loginSource);
            ExtrasUtils.putStringToBundle(result,
                    "inputaccount", inputAccount);
            ExtrasUtils.putStringToBundle(result,
                    "Q",
                    securityQuestion);
            ExtrasUtils.putStringToBundle(result,
                    "T",
                    securityToken);
            ExtrasUtils.putStringToBundle(result,
                    "qid", questionId);
            owner.check360Login(appId, uid, loginOptions,
                    result, callback);
        } else if (ErrorCodes.isTokenExpired(rcode)
                || ErrorCodes.isAccountLocked(rcode)) {
            // Expired or locked: loginType "new" is written into the caller's own options Bundle,
            // the same value login() treats as a fresh login, so the login starts over from
            // scratch.
            ExtrasUtils.putStringToBundle(loginOptions, "loginType",
                    "new");
            owner.loginForApp(activity, loginOptions, callback);
        } else if (rcode == 3000) {
            // Code 3000 is passed to the caller as an error without attempting a new login.
            final AccountClient err = new AccountClient(3000);
            owner.callbackError(logMessage, err, callback);
        } else {
            // Any other failure retries loginForApp with the options untouched, so the existing
            // loginType stays as it was.
            owner.loginForApp(activity, loginOptions, callback);
        }
    }
}
