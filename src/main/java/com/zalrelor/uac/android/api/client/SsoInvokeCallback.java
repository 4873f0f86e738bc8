/*
 * Listener handed to the remote SsoInvoker for a single call. Each of its three replies logs how
 * long the call waited, then passes the outcome to SsoClient, which posts the caller's callback on
 * AsyncRunner. connMillis is the connection wait measured before the call, and startMillis is when
 * the call began. A log of [connMillis:120][invokeMillis:800] thus splits one request's 920 ms
 * into waiting and calling.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.aidl.OnInvokeListenerStub;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;

class SsoInvokeCallback extends OnInvokeListenerStub {
   final SsoClient client;
   final long startMillis;
   final String logPrefix;
   final long connMillis;
   final AuthCallback callback;

   SsoInvokeCallback(SsoClient sso, long startMillis, String logPrefix, long connMillis,
         AuthCallback cb) {
      this.client = sso;
      this.startMillis = startMillis;
      this.logPrefix = logPrefix;
      this.connMillis = connMillis;
      this.callback = cb;
   }

   @Override
   public void onCancel() {
      long waitMillis = System.currentTimeMillis() - this.startMillis;
      String logReq = this.logPrefix + "[connMillis:" + this.connMillis + "][invokeMillis:" + waitMillis + "]";
      Logger.error("SSOClient", logReq + " invoke callback(cancel)");
      this.client.notifyCancel(this.logPrefix, this.callback);
   }

   @Override
   public void onError(int rcode, String rmsg) {
      long waitMillis = System.currentTimeMillis() - this.startMillis;
      String logReq = this.logPrefix + "[connMillis:" + this.connMillis + "][invokeMillis:" + waitMillis + "]";
      Logger.error("SSOClient", logReq + " invoke callback(" + rcode + "," + rmsg + ")");
      this.client.notifyError(this.logPrefix, new AccountClient(rcode, rmsg), this.callback);
   }

   @Override
   public void onResult(Bundle data) {
      long waitMillis = System.currentTimeMillis() - this.startMillis;
      String logReq = this.logPrefix + "[connMillis:" + this.connMillis + "][invokeMillis:" + waitMillis + "]";
      Logger.info("SSOClient", logReq + " invoke callback(" + ExtrasUtils.bundleToString(data) + ")");
      this.client.notifyResult(this.logPrefix, data, this.callback);
   }
}
