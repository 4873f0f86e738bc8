/*
 * Intercepts login results and, on success, stores an RtktEntity through AccountApi.credentials.
 * After a successful store it reports the login to an optional statistics class by reflection. It
 * then forwards the result through LoginTask on the api's handler.
 */
package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.stat.StatReflection;
import com.zalrelor.uac.android.common.util.Logger;

class LoginDispatcher
  implements LoginCallback
{
  final AccountApi api;
  /**
   * As AccountApi.login builds it, this holds the login account, while the `account` field below
   * holds the appId.
   */
  final String user;
  final String account;
  final String password;
  final LoginCallback callback;
  
  LoginDispatcher(AccountApi api, String user, String account, String password, LoginCallback callback)
  {
    this.api = api;
    this.user = user;
    this.account = account;
    this.password = password;
    this.callback = callback;
  }
  
  @Override
  public void onLogin(int resultCode, String uid, String rtkt)
  {
    if (resultCode == 0)
    {
      String appKey = "qiku";
      RtktEntity rtktEntity = new RtktEntity(this.user, this.account, this.password, uid, rtkt, appKey, this.account, "", "", "");
      // A failed store changes a successful login into 5003; the uid and rtkt are still forwarded.
      resultCode = this.api.credentials.clearRtkt(rtktEntity) ? 0 : 5003;
      if (resultCode != 0)
      {
        Logger.error("WsApi", "[account:" + this.account + "][uid:" + uid + "] set rtkt failed");
      }
      else
      {
        try
        {
          // Looked up by name so that the class is optional at runtime; any Throwable, including
          // the class being absent, is only logged and does not change the result code.
          StatReflection.invoke("com.dataeye.DCAccount", "login", String.class, uid);
        }
        catch (Throwable e)
        {
          Logger.warn("WsApi", "DataEye  login erroe : " + e);
        }
      }
    }
    // Runs on every path, so the caller always gets exactly one onLogin for each server response.
    new LoginTask(this, "login", this.api.handler, this.callback, resultCode, uid, rtkt).dispatch();
  }
}
