/*
 * Holds one present-check result and, when performed, hands it to the callback of the dispatcher
 * that built it.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class PresentCheckTask
  extends ApiTask
{
  final PresentCheckDispatcher dispatcher;
  final int resultCode;
  final String presentCheck;
  
  PresentCheckTask(PresentCheckDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, String presentCheck)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.presentCheck = presentCheck;
  }
  
  @Override
  protected void perform()
  {
    // The callback is read through the dispatcher; PresentCheckDispatcher also passes that same
    // callback to super.
    this.dispatcher.callback.onPresentCheck(this.resultCode, this.presentCheck);
  }
}
