/*
 * Receives the outcome of PayStatusFetcher.loadStatus on the main thread.
 */
package com.qihoo.gamecenter.sdk.wukong.pay.item;

public interface PayStatusCallback {
	public void onResult(PayStatusResult result);
}
