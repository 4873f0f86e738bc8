// Stand-in for the ShareSDK framework (outside code): tracks whether the SDK is started.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	private static boolean sStarted = false;

	public static void initSDK(Context context) {
		sStarted = true;
	}

	public static void stopSDK(Context context) {
		sStarted = false;
	}

	public static boolean isStarted() {
		return sStarted;
	}
}
