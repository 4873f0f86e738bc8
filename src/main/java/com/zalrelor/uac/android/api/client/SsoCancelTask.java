/*
 * Task posted by SsoClient.notifyCancel on AsyncRunner, so the caller's onCancel runs as a
 * separate task. A null callback is skipped. Anything the callback throws is logged with the
 * request prefix and swallowed.
 */
package com.zalrelor.uac.android.api.client;

import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.Logger;

class SsoCancelTask extends BaseTask {
   final SsoClient client;
   final AuthCallback callback;
   final String logPrefix;

   SsoCancelTask(SsoClient client2, AuthCallback callback2, String logPrefix2) {
      this.client = client2;
      this.callback = callback2;
      this.logPrefix = logPrefix2;
   }

   @Override
   public void run() {
      try {
         if(this.callback != null) {
            this.callback.onCancel();
         }
      } catch (Throwable t) {
         Logger.errorWithThrowable("SSOClient", this.logPrefix + " callback cancel failed(Throwable)", t);
      }

   }
}
