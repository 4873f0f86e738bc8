/*
 * Adapts the Object[] channel list to String[] and forwards it through SmsChannelsTask on the
 * api's handler.
 */
package com.zalrelor.uac.android.common.activation;

class SmsChannelsDispatcher
  implements SmsChannelsCallback
{
  final AccountApi api;
  final SmsChannelsCallback callback;
  
  SmsChannelsDispatcher(AccountApi api, SmsChannelsCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onSmsChannels(int resultCode, Object[] channels)
  {
    // The cast requires the array's runtime type to be String[] (or null); any other array type
    // throws ClassCastException here.
    onSmsChannels(resultCode, (String[])channels);
  }
  
  public void onSmsChannels(int resultCode, String[] channels)
  {
    new SmsChannelsTask(this, "getSMSChannels", this.api.handler, this.callback, resultCode, channels).dispatch();
  }
}
