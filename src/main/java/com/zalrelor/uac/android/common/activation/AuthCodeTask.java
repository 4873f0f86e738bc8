/*
 * Holds an auth-code result until the task runs, then hands the result code and code string to the
 * caller's callback.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class AuthCodeTask
  extends ApiTask
{
  final AuthCodeDispatcher dispatcher;
  final int resultCode;
  final String authCode;
  
  AuthCodeTask(AuthCodeDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, String authCode)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.authCode = authCode;
  }
  
  @Override
  protected void perform()
  {
    // Goes through the dispatcher's callback field, which is the caller's original
    // AuthCodeCallback.
    this.dispatcher.callback.onAuthCode(this.resultCode, this.authCode);
  }
}
