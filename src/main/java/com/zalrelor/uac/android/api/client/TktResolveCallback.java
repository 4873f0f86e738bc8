/*
 * Sits between a remote call and the caller's AuthCallback and routes every outcome through
 * TktResolver's callbackResult, callbackError or callbackCancel, tagged with the request name for
 * logging. handleResult is the protected hook for results and, as written, forwards the bundle
 * unchanged. onResult turns any throwable from that hook into error code 2, so the caller still
 * gets a reply.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.Logger;

class TktResolveCallback implements AuthCallback {
   private AuthCallback callback;
   private String requestName;
   final TktResolver resolver;

   public TktResolveCallback(TktResolver tktResolver, String requestName, AuthCallback callback) {
      this.resolver = tktResolver;
      this.callback = null;
      this.requestName = null;
      this.requestName = requestName;
      this.callback = callback;
   }

   /**
    * A subclass can override this to work on the bundle before it is forwarded.
    */
   protected void handleResult(Bundle bundle) {
      Logger.debug("TKTResolver", this.requestName + " nothing to do on handle result ...");
      this.resolver.callbackResult(this.requestName, bundle, this.callback);
   }

   @Override
   public void onCancel() {
      Logger.info("TKTResolver", this.requestName + " on cancel ...");
      this.resolver.callbackCancel(this.requestName, this.callback);
   }

   @Override
   public void onError(AccountClient e) {
      Logger.error("TKTResolver", this.requestName + " on error(" + e + ") ...");
      this.resolver.callbackError(this.requestName, e, this.callback);
   }

   @Override
   public void onResult(Bundle bundle) {
      try {
         this.handleResult(bundle);
      } catch (Throwable t) {
         Logger.errorWithThrowable("TKTResolver", this.requestName + " handle result failed(Throwable)", t);
         this.resolver.callbackError(this.requestName, new AccountClient(2), this.callback);
      }

   }
}
