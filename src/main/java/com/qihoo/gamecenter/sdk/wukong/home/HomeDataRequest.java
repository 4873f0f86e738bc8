/*
 * Fetches the banner and category JSON with blocking HTTP GETs and starts the background load that
 * turns them into HomeData. loadHomeData creates the Handler on the calling thread and starts a
 * new thread running HomeDataLoader. That thread calls loadBanner and loadCategory, then posts the
 * result back.
 */
package com.qihoo.gamecenter.sdk.wukong.home;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.net.CloudUrlBuilder;

public class HomeDataRequest {
	
	/**
	 * Returns the raw response body, or null for a null context or an empty URL.
	 */
	protected static String loadBanner(Context ctx) {
		String result = null;
		if (ctx != null) {
			String url = CloudUrlBuilder.getBannerUrl(ctx);
			if (!TextUtils.isEmpty(url)) {
				HttpClient2 httpClient = HttpClient2.getInstance(ctx);
				result = httpClient.doGet(url);
				Logger.debug("HomeDataRequest", "[requestBannerData]" + result);
			}
		}
		return result;
	}
	
	/**
	 * Same as loadBanner, but for the category URL.
	 */
	protected static String loadCategory(Context ctx) {
		String result = null;
		if (ctx != null) {
			String url = CloudUrlBuilder.getCategoryUrl(ctx);
			if (!TextUtils.isEmpty(url)) {
				HttpClient2 httpClient = HttpClient2.getInstance(ctx);
				result = httpClient.doGet(url);
				Logger.debug("HomeDataRequest", "[requestCategoryData]" + result);
			}
		}
		return result;
	}
	
	public static boolean loadHomeData(Context ctx, HomeDataCallback callback) {
		boolean actionStarted = false;
		if (ctx != null) {
			// new Handler() binds to the calling thread's Looper, so loadHomeData must be called
			// on a thread that has one, such as the main thread. The callback runs on that thread.
			Handler handler = new Handler();
			new Thread(new HomeDataLoader(ctx, handler, callback)).start();
			// True means the thread was started, not that data was loaded.
			actionStarted = true;
		}
		return actionStarted;
	}
}
