/*
 * Sends one SMS and lets a caller block until the radio reports the outcome. The class is a
 * FutureTask that is never run; its value is supplied through set(), either by SmsSentReceiver
 * when the sent broadcast arrives or by the failure paths here. The expected order is send() on
 * any thread, then awaitResult() off the main thread. awaitResult always unregisters the receiver,
 * so it should be called once per successful send. The task id ties the PendingIntent's action to
 * the receiver's filter.
 */
package com.zalrelor.uac.android.common.activation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.zalrelor.uac.android.common.util.ErrorLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class SmsSender
  extends FutureTask<Integer>
{
  /**
   * The creation time in milliseconds, as a string; it becomes the suffix of the sent-broadcast
   * action and is compared by SmsSentReceiver before it completes this future.
   */
  String taskId = null;
  private Context context = null;
  private String address = null;
  private String content = null;
  /**
   * Created with this sender, so that the receiver can call set() on it when the matching
   * broadcast arrives.
   */
  private SmsSentReceiver receiver = new SmsSentReceiver(this);
  
  public SmsSender(Context context, String phone, String message)
  {
    super(new NoOpCallable());
    this.taskId = ("" + System.currentTimeMillis());
    this.context = context;
    this.address = phone;
    this.content = message;
  }
  
  // Sends through the SmsManager bound to the selected SIM subscription
  private void sendTextMessage(PendingIntent sentIntent, PendingIntent deliveryIntent)
  {
    try
    {
      int subId = SmsHelper.getSubscriptionId(this.context);
      // The per-subscription SmsManager is obtained by reflection; any failure in lookup, invoke
      // or sending lands in the catches below.
      Method smsManagerMethod = Class.forName("android.telephony.SmsManager").getDeclaredMethod("getSmsManagerForSubscriptionId", new Class[] { Integer.TYPE });
      SmsManager smsManager = (SmsManager)smsManagerMethod.invoke(null, new Object[] { Integer.valueOf(subId) });
      smsManager.sendTextMessage(this.address, null, this.content, sentIntent, deliveryIntent);
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      ErrorLog.error("SMSHelper", "doSendMessageForSubId ClassNotFoundException" + e);
      set(Integer.valueOf(1));
    }
    catch (InvocationTargetException e)
    {
      e.printStackTrace();
      ErrorLog.error("SMSHelper", "doSendMessageForSubId InvocationTargetException" + e);
      set(Integer.valueOf(1));
    }
    catch (NoSuchMethodException e)
    {
      e.printStackTrace();
      ErrorLog.error("SMSHelper", "doSendMessageForSubId NoSuchMethodException" + e);
      set(Integer.valueOf(1));
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
      ErrorLog.error("SMSHelper", "doSendMessageForSubId IllegalAccessException" + e);
      set(Integer.valueOf(1));
    }
    catch (Exception e)
    {
      e.printStackTrace();
      ErrorLog.error("SMSHelper", "doSendMessageForSubId Exception" + e);
      set(Integer.valueOf(1));
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      ErrorLog.error("SMSHelper", "doSendMessageForSubId Throwable" + e);
      set(Integer.valueOf(1));
    }
  }
  
  private void doSend()
  {
    // The sent PendingIntent carries the task-specific action, so the radio's status broadcast
    // reaches only a receiver filtered on this taskId.
    PendingIntent sentIntent = PendingIntent.getBroadcast(this.context, 0, this.receiver.createSentIntent(this.taskId), 0);
    PendingIntent deliveryIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(), 0);
    // The receiver is registered before sending so that a quick status broadcast cannot arrive
    // while nobody is listening.
    this.context.registerReceiver(this.receiver, this.receiver.createFilter(this.taskId));
    sendTextMessage(sentIntent, deliveryIntent);
    ErrorLog.info("SMSHelper", "[taskId:" + this.taskId + "][address:" + this.address + "][content:" + this.content + "] send messsage ...");
  }
  
  private void checkNotOnMainThread()
  {
    Looper l = Looper.myLooper();
    Looper mainLooper = Looper.getMainLooper();
    // A null looper means a plain worker thread, which passes this check; only the main looper is
    // rejected.
    if ((l != null) && (l == mainLooper)) {
      throw new IllegalStateException("calling on main thread may lead to deadlock and/or ANRs");
    }
  }
  
  // Returns 0 when sent, 1 on failure, 5 on timeout and -1 when interrupted
  public int awaitResult(long time, TimeUnit unit)
  {
    // Once the future is done, get() returns without blocking, so the main-thread check is
    // skipped.
    if (!isDone()) {
      checkNotOnMainThread();
    }
    try
    {
      // Blocks for at most the given time; for example, awaitResult(30, TimeUnit.SECONDS) with no
      // broadcast and no failure returns 5 after 30 seconds.
      int i = ((Integer)get(time, unit)).intValue();
      return i;
    }
    catch (InterruptedException e)
    {
      ErrorLog.errorWithThrowable("SMSHelper", "[taskId:" + this.taskId + "] wait future result failed(InterruptedException)", e);
      return -1;
    }
    catch (TimeoutException e)
    {
      ErrorLog.errorWithThrowable("SMSHelper", "[taskId:" + this.taskId + "] wait future result failed(TimeoutException)", e);
      return 5;
    }
    catch (ExecutionException e)
    {
      ErrorLog.errorWithThrowable("SMSHelper", "[taskId:" + this.taskId + "] wait future result failed(ExecutionException)", e);
      return 1;
    }
    finally
    {
      // Runs on every exit path, including timeout, so the receiver cannot later complete this
      // future after the caller has given up.
      this.context.unregisterReceiver(this.receiver);
    }
  }
  
  @Override
  public void set(Integer v)
  {
    // Made public so that SmsSentReceiver and the failure paths can complete the future; on a
    // FutureTask, only the first completion takes effect.
    super.set(v);
  }
  
  /**
   * Returns the task id even when sending threw; in that case the future already holds 1, so a
   * later awaitResult returns 1 without waiting.
   */
  public String send()
  {
    try
    {
      doSend();
    }
    catch (Throwable e)
    {
      ErrorLog.errorWithThrowable("SMSHelper", "[taskId:" + this.taskId + "][address:" + this.address + "][content:" + this.content + "] do send message failed(Throwable)", e);
      set(Integer.valueOf(1));
    }
    return this.taskId;
  }
}
