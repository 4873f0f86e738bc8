/*
 * Forwards the checkAuthorized result code unchanged through CheckAuthorizedTask, using the api's
 * handler.
 */
package com.zalrelor.uac.android.common.activation;

class CheckAuthorizedDispatcher
  implements ResultCallback
{
  final AccountApi api;
  final ResultCallback callback;
  
  CheckAuthorizedDispatcher(AccountApi api, ResultCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onResult(int resultCode)
  {
    new CheckAuthorizedTask(this, "checkAuthorized", this.api.handler, this.callback, resultCode).dispatch();
  }
}
