/*
 * Fetches a user's profile. The fetch method starts a thread running doFetch, which builds the
 * URL, issues an HTTP GET, and parses the JSON reply into a UserInfoResult. That result is posted
 * to a handler bound to the main looper.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.wukong.net.RequestBuilder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

public class UserInfoTask {
	
	public static void fetch(Context context, String targetId, UserInfoCallback callback) {
		
		Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new UserInfoFetchRunnable(context, targetId, callback, handler));
		
		thread.start();
	}
	
	static UserInfoResult doFetch(Context context, String targetId) {
		
		UserInfoResult fur = new UserInfoResult();
		
		try {
			String url = RequestBuilder.buildUserInfoUrl(context, targetId);
			Logger.debug("UserInfoFetchTask", "url: ", url);
			
			String res = HttpClient2.getInstance(context).get(url);
			Logger.debug("UserInfoFetchTask", "res: ", res);
			
			JSONObject json = new JSONObject(res);
			
			fur.parseJson(json);
			
		} catch (Throwable th) {
			// Network or JSON errors are only logged, and the result keeps error code -1 and
			// success false.
			Logger.error("UserInfoFetchTask", "doFetch error: ", th);
		}
		
		return fur;
	}
	
}
