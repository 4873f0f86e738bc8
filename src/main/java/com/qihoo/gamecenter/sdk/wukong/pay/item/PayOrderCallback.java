/*
 * Receives the outcome of PayOrderFetcher.loadOrder, invoked on the main thread.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

public interface PayOrderCallback {
	public void onResult(PayOrderResult result);
}
