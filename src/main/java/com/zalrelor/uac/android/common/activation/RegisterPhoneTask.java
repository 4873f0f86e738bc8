/*
 * Holds one registration result and, when performed, hands it to the callback of the dispatcher
 * that built it.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class RegisterPhoneTask
  extends ApiTask
{
  final RegisterPhoneDispatcher dispatcher;
  final int resultCode;
  final String message;
  
  RegisterPhoneTask(RegisterPhoneDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, String message)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.message = message;
  }
  
  @Override
  protected void perform()
  {
    // The callback is read through the dispatcher; RegisterPhoneDispatcher passes that same
    // callback to super.
    this.dispatcher.callback.onRegister(this.resultCode, this.message);
  }
}
