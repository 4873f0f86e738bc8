/*
 * Turns the integer result of a password check into a TktResolver call. Code 0 forwards the
 * original request params as the result through callbackResult. Any other code becomes an
 * AccountClient error sent through callbackError. The account string labels the log line and both
 * resolver calls.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.activation.ResultCallback;
import com.zalrelor.uac.android.common.util.Logger;

class PasswordCheckCallback implements ResultCallback {
   final AuthCallback callback;
   final String account;
   final Bundle params;
   final TktResolver resolver;


   PasswordCheckCallback(TktResolver tktResolver, String account, Bundle params, AuthCallback callback) {
      this.resolver = tktResolver;
      this.account = account;
      this.params = params;
      this.callback = callback;
   }

   @Override
   public void onResult(int rcode) {
      Logger.info("TKTResolver", this.account + " check password callback(" + rcode + ")");
      if(rcode == 0) {
         this.resolver.callbackResult(this.account, this.params, this.callback);
      } else {
         this.resolver.callbackError(this.account, new AccountClient(rcode), this.callback);
      }

   }
}
