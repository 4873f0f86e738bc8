/*
 * Starts follow and unfollow requests. Each public call spawns a new thread that runs a runnable
 * calling doFollow or doUnfollow. Those methods build the URL, issue an HTTP GET and parse the
 * JSON reply into a FollowResult. The runnable then posts the result through a handler bound to
 * the main looper.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.wukong.net.RequestBuilder;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import org.json.JSONObject;

public class FollowTask {
	
	public static void follow(Context context, String targetId, FollowCallback callback) {
		
		// The handler is bound to the main looper, so the callback runs on the UI thread whichever
		// thread called follow.
		Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new FollowRunnable(context, targetId, callback, handler));
		
		thread.start();
	}
	
	public static void unfollow(Context context, String targetId, FollowCallback callback) {
		
		Handler handler = new Handler(Looper.getMainLooper());
		Thread thread = new Thread(new UnfollowRunnable(context, targetId, callback, handler));
		
		thread.start();
	}
	
	static FollowResult doFollow(Context context, String targetId) {
		FollowResult fr = new FollowResult();
		
		try {
			String url = RequestBuilder.buildFollowUrl(context, targetId);
			Logger.debug("FollowTask", "follow url: ", url);
			
			String res = HttpClient2.getInstance(context).get(url);
			Logger.debug("FollowTask", "follow res: ", res);
			
			JSONObject json = new JSONObject(res);
			
			fr.parseJson(json);
			
		} catch (Throwable th) {
			// Any failure here, such as a network error or a body that is not JSON, is only
			// logged. The returned result then keeps success false and a null message.
			Logger.error("FollowTask", "doFollow error: ", th);
		}
		
		return fr;
	}
	
	static FollowResult doUnfollow(Context context, String targetId) {
		FollowResult fr = new FollowResult();
		
		try {
			String url = RequestBuilder.buildUnfollowUrl(context, targetId);
			Logger.debug("FollowTask", "unfollow url: ", url);
			
			String res = HttpClient2.getInstance(context).get(url);
			Logger.debug("FollowTask", "unfollow res: ", res);
			
			JSONObject json = new JSONObject(res);
			
			fr.parseJson(json);
			
		} catch (Throwable th) {
			Logger.error("FollowTask", "doUnfollow error: ", th);
		}
		
		return fr;
	}
	
}
