/*
 * Listens for the per-task sent-status broadcast and completes the owning SmsSender with 0 or 1.
 * createFilter and createSentIntent build the same action string from a taskId, which is how a
 * send is matched to its status.
 */
package com.zalrelor.uac.android.common.activation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalrelor.uac.android.common.util.ErrorLog;

class SmsSentReceiver
  extends BroadcastReceiver
{
  final SmsSender sender;
  
  SmsSentReceiver(SmsSender sender)
  {
    this.sender = sender;
  }
  
  public IntentFilter createFilter(String taskId)
  {
    return new IntentFilter("com.zalrelor.uac.android.SMS_SENT_" + taskId);
  }
  
  public Intent createSentIntent(String taskId)
  {
    return new Intent("com.zalrelor.uac.android.SMS_SENT_" + taskId);
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ((action == null) || (!action.startsWith("com.zalrelor.uac.android.SMS_SENT_"))) {
      return;
    }
    // Removing the prefix leaves the task id; for an action equal to the prefix plus a given id,
    // the result is that id.
    String sentTaskId = action.replace("com.zalrelor.uac.android.SMS_SENT_", "");
    // This is the result code that the radio set on the sent PendingIntent's broadcast, not an
    // extra in the intent.
    int resultCode = getResultCode();
    ErrorLog.info("SMSHelper", "[taskId:" + this.sender.taskId + "][sentTaskId:" + sentTaskId + "][resultCode:" + resultCode + "] messsage sent ...");
    // Broadcasts for other task ids are logged and ignored, so one sender is never completed by
    // another sender's status.
    if (this.sender.taskId.equals(sentTaskId)) {
      switch (resultCode)
      {
      case -1: // Activity.RESULT_OK
        this.sender.set(Integer.valueOf(0));
        break;
      // Every non-OK status, including any radio error code, completes the sender with 1.
      default: 
        this.sender.set(Integer.valueOf(1));
      }
    }
  }
}
