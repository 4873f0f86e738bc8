/*
 * Returns the extra info string of the active network, or null when the context is null, no
 * network is active or available, or the lookup throws.
 */
package com.qihoo.gamecenter.sdk.wukong.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static String getNetworkExtraInfo(Context ctx) {
		 String netMode = null;
		 
		 if (ctx == null) {
			 return netMode;
		 }
		 
	        ConnectivityManager connectivity = (ConnectivityManager) ctx
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        // Inside the try, a null ConnectivityManager also ends as a caught exception and a
	        // null result.
	        try {
	            NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
	            if (activeInfo != null && activeInfo.isAvailable()) {
	                netMode = activeInfo.getExtraInfo();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        return netMode;
	    }
}
