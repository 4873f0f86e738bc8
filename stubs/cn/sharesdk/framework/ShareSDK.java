// Stand-in for the ShareSDK framework (outside code): starting and stopping it only logs.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	/**
	 * Only logs in this stub; ShareSDK's initSDK starts the framework.
	 */
	public static void initSDK(Context context) {
		Log.d("ShareSDK", "initSDK " + context);
	}

	public static void stopSDK(Context context) {
		Log.d("ShareSDK", "stopSDK " + context);
	}
}
