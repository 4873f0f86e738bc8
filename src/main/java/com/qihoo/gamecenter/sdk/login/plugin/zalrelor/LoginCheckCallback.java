package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

/**
 * Outcome of a qiku token check: a boolean verdict, or an error code and message.
 */
public abstract interface LoginCheckCallback
{
  public abstract void onError(int paramInt, String paramString);

  public abstract void onResult(boolean paramBoolean);
}
