/*
 * Receives incoming-message broadcasts and turns each one into a single text passed to the
 * subclass's onMessage. createFilter gives the matching IntentFilter for registration.
 */
package com.zalrelor.uac.android.common.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;

abstract class MessageListener
  extends BroadcastReceiver
{
  public abstract void onMessage(String body);
  
  /**
   * The filter covers both the standard SMS-received action and a vendor action; onReceive handles
   * exactly these two.
   */
  public static IntentFilter createFilter()
  {
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.provider.Telephony.SMS_RECEIVED");
    filter.addAction("com.yulong.mms.NEW_MESSAGE_EXTERNAL");
    return filter;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if (action == null) {
      return;
    }
    if ("android.provider.Telephony.SMS_RECEIVED".equals(action))
    {
      // A long SMS arrives as several PDUs, and their bodies are joined in order into one string,
      // so a two-part message yields one onMessage call.
      Object[] pdusObjs = (Object[])intent.getExtras().get("pdus");
      // A missing "pdus" extra gives a zero-length array, so onMessage is then called with an
      // empty string.
      SmsMessage[] msgs = new SmsMessage[pdusObjs != null ? pdusObjs.length : 0];
      for (int i = 0; i < msgs.length; i++)
      {
        byte[] pdus = (byte[])pdusObjs[i];
        msgs[i] = SmsMessage.createFromPdu(pdus);
      }
      StringBuffer buffer = new StringBuffer();
      for (SmsMessage message : msgs) {
        buffer.append(message.getDisplayMessageBody());
      }
      onMessage(buffer.toString());
    }
    else if ("com.yulong.mms.NEW_MESSAGE_EXTERNAL".equals(action))
    {
      // The vendor action carries the whole text in its "body" extra; if that extra is absent,
      // onMessage receives null.
      onMessage(intent.getStringExtra("body"));
    }
  }
}
