/*
 * Intercepts activation-polling results and, on success, writes an RtktEntity through
 * AccountApi.credentials. It then forwards the possibly changed result code through ActivateTask
 * on the api's handler.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.util.Logger;

class ActivateDispatcher
  implements ActivateCallback
{
  final AccountApi api;
  final ActivateCallback callback;
  
  ActivateDispatcher(AccountApi api, ActivateCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onPolled(int resultCode, String account, String uid, String tkt)
  {
    // Only a successful poll touches stored credentials; any other code is forwarded untouched.
    if (resultCode == 0)
    {
      // The entity uses a fixed JSON string in its first slot, an empty password and the same
      // hard-coded app key used by LoginDispatcher.
      RtktEntity rtkt = new RtktEntity("{\"CountryAbb\":\"CN\",\"CountryName\":\"中国\",\"CountryCode\":\"86\",\"CountryDetail\":\"China\"}", account, "", uid, tkt, "qiku", account, "", "", "");
      // If the credential write fails, a successful poll is reported to the caller as 5003, while
      // the account, uid and tkt are still passed along.
      int newResultCode = this.api.credentials.clearRtkt(rtkt) ? 0 : 5003;
      if (newResultCode != 0)
      {
        Logger.error("WsApi", "[account:" + account + "][password:" + "" + "][uid:" + uid + "] set rtkt failed");
        resultCode = newResultCode;
      }
    }
    new ActivateTask(this, "pollingOnActivate", this.api.handler, this.callback, resultCode, account, uid, tkt).dispatch();
  }
}
