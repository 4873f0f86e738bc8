/*
 * Forwards the auth-code result unchanged through AuthCodeTask on the api's handler, with no
 * credential side effects.
 */
package com.zalrelor.uac.android.common.activation;

class AuthCodeDispatcher
  implements AuthCodeCallback
{
  final AccountApi api;
  final AuthCodeCallback callback;
  
  AuthCodeDispatcher(AccountApi api, AuthCodeCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onAuthCode(int resultCode, String authCode)
  {
    new AuthCodeTask(this, "getAuthCode", this.api.handler, this.callback, resultCode, authCode).dispatch();
  }
}
