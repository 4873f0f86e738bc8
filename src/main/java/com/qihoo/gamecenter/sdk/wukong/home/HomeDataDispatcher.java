/*
 * Runs on the Handler's thread and passes the loaded HomeData to the loader's callback. The call
 * is skipped when no callback was given.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

class HomeDataDispatcher implements Runnable {
	final HomeDataLoader outer;
	final HomeData data;
	
	HomeDataDispatcher(HomeDataLoader outer, HomeData data) {
		this.outer = outer;
		this.data = data;
	}
	
	@Override
	public void run() {
		if (outer.callback != null) {
			outer.callback.onDataLoaded(data);
		}
	}
}
