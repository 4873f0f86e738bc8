/*
 * Holds an SMS-channels result and hands the code and channel array to the caller's callback when
 * the task runs.
 */
package com.zalrelor.uac.android.common.activation;

import android.os.Handler;

class SmsChannelsTask
  extends ApiTask
{
  final SmsChannelsDispatcher dispatcher;
  final int resultCode;
  final String[] channels;
  
  SmsChannelsTask(SmsChannelsDispatcher dispatcher, String tag, Handler handler, BaseCallback callback, int resultCode, String[] channels)
  {
    super(tag, handler, callback);
    this.dispatcher = dispatcher;
    this.resultCode = resultCode;
    this.channels = channels;
  }
  
  @Override
  protected void perform()
  {
    this.dispatcher.callback.onSmsChannels(this.resultCode, this.channels);
  }
}
