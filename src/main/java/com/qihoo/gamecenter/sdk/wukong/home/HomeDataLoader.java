/*
 * Background task that fetches and parses the banner, then the categories, into one HomeData and
 * posts it to the handler for delivery.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.content.Context;
import android.os.Handler;

final class HomeDataLoader implements Runnable {
	final Context context;
	final Handler handler;
	final HomeDataCallback callback;
	
	HomeDataLoader(Context context, Handler handler, HomeDataCallback callback) {
		this.context = context;
		this.handler = handler;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		HomeData data = new HomeData();
		String slideString = HomeDataRequest.loadBanner(context);
		data.parseSlides(slideString);
		String categoryString = HomeDataRequest.loadCategory(context);
		data.parseCategories(context, categoryString);
		// Posting moves the callback onto the handler's thread. The result is posted even when
		// both requests fail, with errorCode left at -1 or at the server's value.
		this.handler.post(new HomeDataDispatcher(this, data));
	}
}
