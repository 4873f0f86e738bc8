/*
 * Receives a parsed HongbaoResult, which is null when fetching or parsing failed.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

public interface HongbaoListener {
	void onResult(HongbaoResult info);
}
