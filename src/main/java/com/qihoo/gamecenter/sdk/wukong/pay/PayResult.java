/*
 * Payment outcomes that pay channels report and PayView.showPayResult handles.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

public enum PayResult
{
  SUCCESS, LOCAL_SUCCESS, FAILURE, ORDER_FAILURE, ONGOING, LOCERROR;
}
