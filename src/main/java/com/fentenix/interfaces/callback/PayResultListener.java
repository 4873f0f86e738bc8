/*
 * Callback that receives a payment's result code, trade id and result text.
 */
package com.fentenix.interfaces.callback;

public interface PayResultListener {
	/**
	 * 支付结果回调
	 */
	public void onPayResult(int resultCode, String tradeid, String result);
}
