/*
 * Finishes the 360 login check started by TktResolver.check360Login once the asynchronous RPC
 * answers. A success writes rcode 0 into the shared result Bundle and returns it through
 * callbackResult. So does any error other than an overdue QT, as judged by ErrorCodes.isQtOverdue
 * on the HTTP status. An overdue QT instead reports error 1035 through callbackError. Every path
 * logs the milliseconds elapsed since the start time passed in.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.ErrorCodes;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.model.RpcResponseInfo;

class Check360Callback implements IQucRpcListener {
    final TktResolver owner;
    /**
     * Start timestamp taken just before the check was queued; it is used only for the elapsed-time
     * log lines.
     */
    final long millis;
    final String logMessage;
    final Bundle result;
    final AuthCallback callback;

    Check360Callback(TktResolver owner, final long millis,
            final String logMessage, final Bundle result,
            final AuthCallback callback) {
        this.owner = owner;
        this.millis = millis;
        this.logMessage = logMessage;
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onRpcSuccess(RpcResponseInfo responseInfo) {
        final long elapsed = System.currentTimeMillis() - millis;
        Logger.debug("TKTResolver", logMessage
                + "check360QT [millis:" + elapsed + "] succeed");
        ExtrasUtils.putIntToBundle(result,
                "rcode", 0);
        owner.callbackResult(logMessage, result, callback);
    }

    @Override
    public void onRpcError(int qucCode, int httpStatusCode,
            String errmsg, RpcResponseInfo responseInfo) {
        final long elapsed = System.currentTimeMillis() - millis;
        if (ErrorCodes.isQtOverdue(httpStatusCode)) {
            Logger.error("TKTResolver", logMessage + "check360QT [millis:" + elapsed + "] error QT overdue");
            owner.callbackError(logMessage, new AccountClient(1035), callback);
        } else {
            Logger.warn("TKTResolver", logMessage
                    + "check360QT [millis:" + elapsed
                    + "] other wrong ignore");
            // Other failures are tolerated: the login still succeeds with rcode 0, so only an
            // overdue QT blocks it.
            ExtrasUtils.putIntToBundle(result, "rcode", 0);
            owner.callbackResult(logMessage, result, callback);
        }
    }
}
