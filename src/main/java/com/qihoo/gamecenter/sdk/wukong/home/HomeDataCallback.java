/*
 * Receives the parsed HomeData, called through the Handler of the thread that started the load.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

public interface HomeDataCallback {
	public void onDataLoaded(HomeData data);
}
