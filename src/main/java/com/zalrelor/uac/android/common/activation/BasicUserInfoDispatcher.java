/*
 * Handles the basic-user-info response by storing the bundle under the uid and starting an avatar
 * fetch. It then forwards the result through BasicUserInfoTask on the api's handler.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;

import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

class BasicUserInfoDispatcher
  implements AppInfoCallback
{
  final AccountApi api;
  final String uid;
  final AppInfoCallback callback;
  
  BasicUserInfoDispatcher(AccountApi api, String uid, AppInfoCallback callback)
  {
    this.api = api;
    this.uid = uid;
    this.callback = callback;
  }
  
  @Override
  public void onAppInfo(int resultCode, Bundle bundle)
  {
    if (resultCode == 0)
    {
      // A failed store turns a success into 5003, but the same bundle is still forwarded to the
      // caller.
      resultCode = this.api.credentials.storeLoginBundle(this.uid, bundle) ? 0 : 5003;
      if (resultCode != 0) {
        Logger.error("WsApi", "[uid:" + this.uid + "][bundle:" + bundle + "] put user info failed");
      }
      // The avatar fetch is started whenever the request succeeded and the bundle has a non-empty
      // "headimage", even if the store above failed.
      String avatarUrl = ExtrasUtils.getStringFromBundle(bundle, "headimage");
      if (!StringUtils.isEmpty(avatarUrl)) {
        // Passing a null callback makes this a background fetch whose result the caller of
        // getBasicUserInfo never sees.
        this.api.getUserLogo(this.uid, avatarUrl, null);
      }
    }
    new BasicUserInfoTask(this, "getBasicUserInfo", this.api.handler, this.callback, resultCode, bundle).dispatch();
  }
}
