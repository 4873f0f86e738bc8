/*
 * Forwards the result of setting a password by phone unchanged through FindpwdPhoneSetPwdTask on
 * the api's handler.
 */
package com.zalrelor.uac.android.common.activation;

class FindpwdPhoneSetPwdDispatcher
  implements ResultCallback
{
  final AccountApi api;
  final ResultCallback callback;
  
  FindpwdPhoneSetPwdDispatcher(AccountApi api, ResultCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onResult(int resultCode)
  {
    new FindpwdPhoneSetPwdTask(this, "findpwdPhoneSetPwd", this.api.handler, this.callback, resultCode).dispatch();
  }
}
