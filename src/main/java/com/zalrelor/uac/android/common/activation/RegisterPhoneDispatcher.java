/*
 * Relays a registration result to the wrapped callback indirectly, by building a RegisterPhoneTask
 * and dispatching it.
 */
package com.zalrelor.uac.android.common.activation;

class RegisterPhoneDispatcher
  implements RegisterCallback
{
  final AccountApi api;
  final RegisterCallback callback;
  
  RegisterPhoneDispatcher(AccountApi api, RegisterCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onRegister(int resultCode, String message)
  {
    // The task gets the api's handler and the wrapped callback, tagged registerPhone.
    new RegisterPhoneTask(this, "registerPhone", this.api.handler, this.callback, resultCode, message).dispatch();
  }
}
