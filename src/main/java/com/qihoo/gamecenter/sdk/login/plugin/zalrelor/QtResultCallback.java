/*
 * Receives the parsed qt reply on the thread that QtFetcher.fetch started.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

public interface QtResultCallback {
	public void onResult(QtResult qtResult);
}
