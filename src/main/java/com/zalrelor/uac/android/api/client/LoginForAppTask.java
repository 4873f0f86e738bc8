/*
 * TktResolveCallback subclass whose result handling forwards the returned bundle, together with
 * the extras and result callback captured at construction, to TktResolver.handleLoginResult under
 * the login4app request name.
 */
package com.zalrelor.uac.android.api.client;

import android.os.Bundle;

import com.zalrelor.uac.android.api.AuthCallback;

class LoginForAppTask extends TktResolveCallback
{
  final TktResolver owner;
  final Bundle extras;
  final AuthCallback resultCallback;

  LoginForAppTask(TktResolver resolver, String requestName, AuthCallback callback, Bundle extras, AuthCallback resultCallback)
  {
    super(resolver, requestName, callback);
    this.owner = resolver;
    this.extras = extras;
    this.resultCallback = resultCallback;
  }
  
  @Override
  protected void handleResult(Bundle data)
  {
    this.owner.handleLoginResult("login4app", this.extras, data, this.resultCallback);
  }
}
