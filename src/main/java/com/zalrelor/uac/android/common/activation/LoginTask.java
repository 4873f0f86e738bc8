/*
 * Holds a login result and replays the code, uid and rtkt into the caller's LoginCallback when the
 * task runs.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class LoginTask
  extends ApiTask
{
  final LoginDispatcher dispatcher;
  final int resultCode;
  final String uid;
  final String rtkt;
  
  LoginTask(LoginDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, String uid, String rtkt)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.uid = uid;
    this.rtkt = rtkt;
  }
  
  @Override
  protected void perform()
  {
    this.dispatcher.callback.onLogin(this.resultCode, this.uid, this.rtkt);
  }
}
