/*
 * Holds a user-info result, which may be 5003 alongside a valid bundle, and replays it into the
 * caller's AppInfoCallback when the task runs.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Bundle;
import android.os.Handler;

class BasicUserInfoTask
  extends ApiTask
{
  final BasicUserInfoDispatcher dispatcher;
  final int resultCode;
  final Bundle bundle;
  
  BasicUserInfoTask(BasicUserInfoDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, Bundle bundle)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.bundle = bundle;
  }
  
  @Override
  protected void perform()
  {
    // The bundle is handed over as the same reference received from the dispatcher.
    this.dispatcher.callback.onAppInfo(this.resultCode, this.bundle);
  }
}
