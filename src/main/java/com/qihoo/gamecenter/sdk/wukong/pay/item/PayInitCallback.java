/*
 * Receives the outcome of PayInitFetcher.loadInitData, always invoked on the main thread.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

public interface PayInitCallback {
	public void onResult(PayInitResult result);
}
