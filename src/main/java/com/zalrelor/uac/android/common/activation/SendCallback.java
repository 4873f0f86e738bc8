/*
 * Single-method callback that reports a result code and a message.
 */
package com.zalrelor.uac.android.common.activation;

public abstract interface SendCallback
{
  public abstract void onSend(int resultCode, String message);
}
