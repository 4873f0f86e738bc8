/*
 * Callback that receives a single message string.
 */
package com.zalrelor.uac.android.common.activation;

public abstract interface MessageCallback
{
  public abstract void onMessage(String message);
}
