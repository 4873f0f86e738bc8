/*
 * Reports a qiku token check: a validity flag, or an error code and message.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

public abstract interface LoginCheckCallback
{
  public abstract void onError(int errorCode, String errorMessage);

  public abstract void onResult(boolean valid);
}
