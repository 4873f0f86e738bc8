/*
 * Holds the set-password result code and delivers it to the caller's ResultCallback, through the
 * dispatcher, when the task runs.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class FindpwdPhoneSetPwdTask
  extends ApiTask
{
  final FindpwdPhoneSetPwdDispatcher dispatcher;
  final int resultCode;
  
  FindpwdPhoneSetPwdTask(FindpwdPhoneSetPwdDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
  }
  
  @Override
  protected void perform()
  {
    this.dispatcher.callback.onResult(this.resultCode);
  }
}
