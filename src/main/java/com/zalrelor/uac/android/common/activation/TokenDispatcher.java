/*
 * Forwards a token result, including its expiry, unchanged through TokenTask on the api's handler.
 */
package com.zalrelor.uac.android.common.activation;

class TokenDispatcher
  implements TokenCallback
{
  final AccountApi api;
  final TokenCallback callback;
  
  TokenDispatcher(AccountApi api, TokenCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onToken(int resultCode, String token, String uid, String tkt, long expire)
  {
    new TokenTask(this, "getTokenImplicit", this.api.handler, this.callback, resultCode, token, uid, tkt, expire).dispatch();
  }
}
