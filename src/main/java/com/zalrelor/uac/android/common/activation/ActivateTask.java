/*
 * Carries one activation-poll result and, when the task runs, replays it into the caller's
 * ActivateCallback held by the dispatcher.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class ActivateTask
  extends ApiTask
{
  final ActivateDispatcher dispatcher;
  final int resultCode;
  final String account;
  final String uid;
  final String tkt;
  
  ActivateTask(ActivateDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, String account, String uid, String tkt)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.account = account;
    this.uid = uid;
    this.tkt = tkt;
  }
  
  @Override
  protected void perform()
  {
    // The caller's callback is reached through the dispatcher rather than through the BaseCallback
    // handed to super.
    this.dispatcher.callback.onPolled(this.resultCode, this.account, this.uid, this.tkt);
  }
}
