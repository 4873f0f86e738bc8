/*
 * Base for pay-result listeners; every method is a no-op, so subclasses override only the events
 * they need.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

public abstract class PayViewCallback
{
  public void onLoadingStart()
  {
  }

  public void onPayResult(PayResult result, String data, String msg)
  {
  }

  public void onError(boolean back, String msg)
  {
  }
}
